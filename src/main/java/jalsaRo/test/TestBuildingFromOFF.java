package jalsaRo.test;

import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.building.CompactMeshBuilder_6nNew;
import jalsaRo.check.CheckCorrectness;
import jalsaRo.encoding.BinaryOFF;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 
 * **** Benchmarks ***
 * Performances of building compact mesh data structures from standard and binary OFF file.
 * The construction reads the input file, computes a Schnyder wood
 * and constructs the mesh in the CDS6n compressed data structure 
 * 
 * Input file: standard OFF or binary OFF file containing a valid triangle mesh
 * (from command line, the first parameter = name of the mesh file)
 * Output: output information in the command line
 * 
 * warning: the input file must have the extension .off or .OFF to perform the standard OFF version,
 * 		or the extension .binoff or .BINOFF to perform the binary OFF version
 * 
 * In the binary OFF version, the procedure reading and building the mesh is repeated 4 times.
 * 
 */

public class TestBuildingFromOFF {

	String filename;
	/**
	 * The Schnyder wood is rooted at the opposite of halfedge 1, so the mesh needs at least two
	 * halfedges.
	 */
	int rootEdge = 1;

	/**
	 * Each build replaces this field, letting the structure from the previous run be collected.
	 */
	public CompactTriangleMesh_6nNew cdsNew6 = null;


	/** Init with the name of the input file
	 * 
	 */
	public TestBuildingFromOFF(String filename){
		this.filename = filename;
	}

	/**
	 * Construct a mesh in the CDS6n from the OFF file
	 */
	public void buildCDS6nFromOFF(){
		// Reads the standard OFF file. Only the binary path below calls isValid on the loaded
		// mesh.
		Polyhedron_3 mesh = MeshLoader.getSurfaceMesh(filename);
		
		//Compute Schnyder decomposition
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();
		
		//build the mesh in the CDS6n representation
		CompactMeshBuilder_6nNew cmNew6 = new CompactMeshBuilder_6nNew(cut);
		cdsNew6 = cmNew6.buildFromPolyhedron();
		
		CheckCorrectness.checkVertexDegree(cdsNew6);
	}

	/**
	 * Construct a mesh in the CDS6n from the binary OFF file
	 */
	public void buildCDS6nFromBinaryOFF(){
		// Two collection requests before the build, so garbage from earlier runs weighs less on
		// this run.
		Runtime r = Runtime.getRuntime();
		r.gc();
		r.gc();
		
		//Compute Schnyder decomposition
		PlanarTriSchnyderWood cut = computeSW();
		cut.performTraversal();
		
		//free memory of the primal mesh
		r.gc();
		
		//build the mesh in the CDS6n representation
		CompactMeshBuilder_6nNew cmNew6 = new CompactMeshBuilder_6nNew(cut);
		cdsNew6 = cmNew6.buildFromPolyhedron();
		
		CheckCorrectness.checkVertexDegree(cdsNew6);
	}


	/**
	 * Prepare the Schnyder wood from the binary OFF file containing a pure triangulation
	 * @return a Schnyder wood rooted at the opposite of the root edge
	 */
	private PlanarTriSchnyderWood computeSW(){	
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		mesh.isValid(false);
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		return cut;
	}


	/**
	 * Performance evaluation of building compact mesh from OFF
	 * Read a valid triangle mesh, compute a Schnyder wood
	 * and build the mesh in the CDS6n compressed data structure.
	 * In the binary OFF version, the procedure reading and building the mesh is repeated 4 times.
	 * 
	 * Launch from command line as follows:
	 * 		-to perform the standard OFF version: "TestBuildingFromOFF meshes/plane.off"
	 * 		-to perform the binary OFF version: "TestBuildingFromOFF meshes/plane.binoff"
	 * 
	 * The output is displayed in the command line.
	 * 
	 */		
	public static void main(String[] args){

		System.out.println("\n---Testing performances of compact mesh representations: construction from OFF file---\n");		

		//check input
		if (args.length < 1) {
			System.err.println("Error: wrong number of input parameters");
			System.err.println("One input file required: triangle mesh in standard OFF format or binary OFF format");
			System.exit(0);
		}

		else if(!Files.exists(Paths.get(args[0]))){
			System.err.println("Error: input file \"" + args[0] + "\" not found");
			System.exit(0);
		}
		// This if is separate from the argument checks above. Files with other extensions,
		// including mixed case like ".Off", fall through to the error branch.
		if ((args[0].endsWith(".off")) || (args[0].endsWith(".OFF"))){
			TestBuildingFromOFF test = new TestBuildingFromOFF(args[0]);
			test.buildCDS6nFromOFF();
		}
		else if ((args[0].endsWith(".binoff")) || (args[0].endsWith(".BINOFF"))){
			TestBuildingFromOFF test = new TestBuildingFromOFF(args[0]);
			// The same test object is reused for all four runs. Each run rebuilds from the file
			// and overwrites cdsNew6.
			System.out.println("	------first run------	");
			System.gc();
			test.buildCDS6nFromBinaryOFF();
			System.out.println("\n	-------second run--------	");
			System.gc();
			test.buildCDS6nFromBinaryOFF();
			System.out.println("\n	-------third run--------	");
			System.gc();
			test.buildCDS6nFromBinaryOFF();
			System.out.println("\n	-------fourth run--------	");
			System.gc();
			test.buildCDS6nFromBinaryOFF();
		}
		else{
			System.out.println("Error input file (wrong format): " + args[0]);
			System.out.println("One input file required: triangle mesh in OFF format (.off) or binary OFF (.binoff)");
			System.exit(0);
		}	


	}

}
