import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import jalsaRo.encoding.MeshEncoder;

import tc.TC;

public class ComputeSchnyderDecomposition { 
	
	public static void encode(String filename, int rootEdge, String outputFile){ 

        Polyhedron_3 planarMesh = MeshLoader.getPlanarMesh(filename);  
		//2. We encode the mesh
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(planarMesh, ((Halfedge) planarMesh.halfedges.get(rootEdge)).getNext()); 
		// The traversal is rooted at the halfedge that follows halfedge rootEdge, not at rootEdge
		// itself.
		cut.performTraversal();
		MeshEncoder encoder = new MeshEncoder(cut);
		encoder.encode();
		encoder.writeToFile(outputFile);
	}
	
	/**
	 * T0 and T2 are two rooted trees encoded by well-balanced parenthesis words
	 */
	public static void DickPathsFromParenthesisWords(String T0, String T2, String outputFile){
		//1. We open the file
		TC.ecritureDansNouveauFichier(outputFile);
		
		//2. To deal with the starting vertex
		int h0 = 0;
		// The two heights start apart, at 0 and 2. T2 must be at least as long as T0, or charAt
		// throws. Any character other than '(' or '[' counts as a down step.
		int h2 = 2;
		// The header gives the step count and the value 2. For T0="()" and T2="[]" the file reads
		// "2   2", "0   2", "1   3", "0   2".
		TC.println(T0.length()+"   2");
		TC.println(h0+"   "+h2);

		//3. Other vertices
		for(int i=0;i<T0.length();i++){
			//visiting edge i corresponds to (T0_i):
			//we can move up or down
			if(T0.charAt(i)=='(')
				h0++;
			else
				h0--;
			//and (T2_i):
			if(T2.charAt(i)=='[')
				h2++;
			else
				h2--;
			
			//save variations:
			TC.println(h0+"   "+h2);
		}
		// Sends output back to the console so later prints are not written to the file.
		TC.ecritureSortieStandard();
	}

	public static void SchnyderTreeToFile(
			PlanarTriSchnyderWood cut, 
			int treeColor, 
			String outputFile){
		System.out.print("Saving Schnyder tree (file "+outputFile+") ...");

		//1. We open the file
        Polyhedron_3 mesh = cut.polyhedron;
		TC.ecritureDansNouveauFichier(outputFile);

		//2. Writing the edges
		for (Object item : mesh.halfedges) { 
			Halfedge e = (Halfedge) item;
			int v0 = e.vertex.index;
			int v1 = e.getOpposite().getVertex().index;
			int color = cut.edgeColor[e.index];
			// Keeping only v0<v1 writes each edge of the tree once, not once per halfedge.
			if(v0<v1 && color == treeColor)
				TC.println(v0+" "+v1);
        }
		TC.ecritureSortieStandard();
		System.out.println("done");
	}


	/**
	 * @param args arg0: mesh file in OFF format; arg1: index of the root halfedge; 
	 * arg2: output file
	 */
	public static void main(String[] args){
		if (args.length < 3) {
			System.out.println("Wrong number of input parameters:"); 
			System.out.println("Usage example: \n\t data/mesh.off 2 encoding.dat"); 
			return;
		} 
		ComputeSchnyderDecomposition.encode(args[0], Integer.parseInt(args[1]), args[2]); 
	}
}
