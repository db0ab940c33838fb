/*
 * Converts triangle meshes between text OFF, a binary OFF layout and in-memory structures. The
 * writer stores a vertex count, then x, y, z floats per vertex, then three vertex indices per
 * face, all as 4-byte words through BinaryEncoding, and the two readers consume that sequence in
 * the same order. Face and half-edge counts are not stored but derived from n, so the format fits
 * closed genus-0 triangle meshes only. The polyhedron reader also pairs opposite half-edges
 * through a map of edges already inserted.
 */
package jalsaRo.encoding;

import Jcg.geometry.Point_3;
import Jcg.mesh.HashMapEdges;
import Jcg.mesh.SharedVertexRepresentation;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import jalsaRo.test.MemoryBenchmark;

public class BinaryOFF {


	/*
	 * BINARY OFF ENCODING
	 *
	 * One integer word for the number n of vertices,
	 * then list of coordinates x1, y1, z1, x2, y2, ... zn (as floats),
	 * then list of vertices for faces (as integer triples (v1 v2 v3) references).
	 * The number of faces f = 2n-4 is deduced from handshaking lemma.
	 */

	public static void fromOFFToBinaryOFF(String input, String output) {
		SharedVertexRepresentation mesh = new SharedVertexRepresentation(input);		

		System.out.println("Converting OFF to binary");

		int n = mesh.sizeVertices;
		int f = 2*n-4;

		// One header word, three float words per vertex and three index words per face; for n=4,
		// f=4 and size = 4+48+48 = 100 bytes.
		int size = 4 + 3*n*4 + 3*f*4 ;
		// Readers derive f from n, so any other face count would make them read the wrong number
		// of triples.
		if(mesh.faces.length!=f) {
			System.err.println("Error: the input mesh is not homeomorphic to a sphere");
			System.exit(0);
		}

		BinaryEncoding binary = new BinaryEncoding(size);

		// The header must come first: both readers take n from the first word and derive every
		// other count from it.
		binary.appendNextInteger(n);		
		System.out.println("	Encoding file header: "+n);	

		System.out.print("	Encoding vertex coordinates...");
		for(Point_3 p: mesh.points) {
			binary.appendNextFloat(p.getX().floatValue());
			binary.appendNextFloat(p.getY().floatValue());
			binary.appendNextFloat(p.getZ().floatValue());
		}
		System.out.println("done");

		System.out.print("	Encoding faces...");
		for (int i = 0; i < f; ++i) {
			for(int j=0; j<3; j++) {						
				binary.appendNextInteger(mesh.faces[i][j]);
			}
		}
		System.out.println("done");


		try {
			binary.writeToFile(output);
		}
		catch(Exception e) {
			throw new Error("Error: cannot write to file " + output);
		}

		System.out.println("	Binary encoding saved to file ("+binary.getByteCounter()+" bytes): "+output);

	}


	public static SharedVertexRepresentation fromBinaryOFFToSharedRepresentation(String input) {

		System.out.println("Reading a 'shared vertex representation' from binary OFF file: "+input);
		BinaryEncoding binary = null;

		long startTime = System.nanoTime();

		// A read failure is swallowed; binary then stays null and the check below turns it into an
		// Error naming the file.
		try {
			binary = new BinaryEncoding(input);
		}
		catch(Exception e) {}

		if(binary==null) {
			throw new Error("Error: wrong input file: "+input);
		}

		int n = binary.getNextInteger();
		// Counts follow from n for a sphere: n=4 gives f=4 faces and he=12 half-edges, twice the
		// 3n-6 edges.
		int f = 2*n-4;
		int he = 2*(3*n-6);

		int[][] faces = new int[f][3];
		int[] faceDegrees = new int[f];
		Point_3[] points = new Point_3[n];

		System.out.println("	Reading header n="+n);

		System.out.print("	Reading coordinates...");
		for(int i=0; i<n; i++) {
			double x = binary.getNextFloat();
			double y = binary.getNextFloat();
			double z = binary.getNextFloat();

			points[i] = new Point_3(x, y, z);
		}
		System.out.println("done");

		System.out.print("	Reading faces...");
		for(int i=0; i<f; i++) {
			faceDegrees[i] = 3;
			int u = binary.getNextInteger();
			int v = binary.getNextInteger();
			int w = binary.getNextInteger();
			faces[i][0] = u;
			faces[i][1] = v;
			faces[i][2] = w;
		}
		System.out.println("done");

		long endTime = System.nanoTime();
		double duration = (double)(endTime-startTime) / 1000000000;

		System.out.println("Mesh loaded from binary OFF format ("+duration+" seconds)");             

		return new SharedVertexRepresentation(n, f, he, faces, faceDegrees, points);
	}



	public static Polyhedron_3 fromBinaryOFFToPolyhedron(String input) {

		MemoryBenchmark.getUsedMemory();
		
		System.out.println("Building a pointer-based half-edge data structure (for genus 0 triangle meshes) from a binary OFF file: "+input);

		BinaryEncoding binary = null;

		long startTime = System.nanoTime();

		try {
			binary = new BinaryEncoding(input);
		}
		catch(Exception e) {}

		if(binary==null) {
			throw new Error("Error: wrong input file: "+input);
		}

		int n = binary.getNextInteger();
		int f = 2*n-4;
		int he = 2*(3*n-6);
		
		System.out.println("	Reading header n="+n);		
		
		// Coordinates go into the flat coordF array, vertex i at positions 3i to 3i+2, so vertex 2
		// uses slots 6 to 8.
		Polyhedron_3<Point_3> result = new Polyhedron_3<Point_3>(n, he, f);

		System.out.print("	Reading coordinates...");
		for (int i = 0; i < n; i++) {
			Vertex<Point_3> v = new Vertex<Point_3>();
			v.index = i;
			result.vertices.add(v);
			int ind = i*3;
			result.coordF[ind] = binary.getNextFloat();
			result.coordF[ind+1] = binary.getNextFloat();
			result.coordF[ind+2] = binary.getNextFloat();
			
		}
		System.out.println("done");		
		System.out.print("	Reading faces...");
		int[] faceVertices = new int[3];
		@SuppressWarnings("unused")
		int sizeHashMap = (int)((he/6)*3.5); // euristic: avg vertex degree 6, collision rate 3.5
		HashMapEdges map = new HashMapEdges(he);
		Halfedge<Point_3> e = null;
		Halfedge[] faceEdges = new Halfedge[3];

		int edgeCounter = 0;

		for(int i=0; i<f; i++) {
			faceVertices[0] = binary.getNextInteger();
			faceVertices[1] = binary.getNextInteger();
			faceVertices[2] = binary.getNextInteger();

			// the integers are vertex IDs
			// (NB: each half-edge is assigned its target vertex, rather than its source)
			for(int j=0; j<3; j++) {
				// Half-edge j runs from faceVertices[j] to faceVertices[(j+1)%3] and stores its
				// target; for face (5,8,2) the three half-edges target 8, 2 and 5.
				Halfedge<Point_3> he1 = new Halfedge<Point_3>();
				result.halfedges.add(he1);
				// Indices come from edgeCounter in the order half-edges are added; the opposite
				// lookup below fetches a half-edge from result.halfedges by this index.
				he1.index = edgeCounter;
				edgeCounter++;
				faceEdges[j] = he1;
				he1.setVertex(result.vertices.get(faceVertices[(j+1)%3]));
			}


			for(int j=0; j<3; j++) {
				int indNext = (j+1)%3;
				@SuppressWarnings("unused")
				int indPrev = 0;
				if(j>0) indPrev = j-1;
				else indPrev=2;				

				// Links the half-edges around the face in the order 0, 1, 2, back to 0.
				faceEdges[j].setNext(faceEdges[indNext]);
			}

			// link opposite half-edges using the hash map of already inserted edges
			for(int j=0; j<3; j++) {
				e = faceEdges[j];
				// e.next.next.vertex is the target of the half-edge before e, that is, e's source,
				// so the key is e's (target, source) pair. When put returns an index other than
				// -1, that stored half-edge and e are linked as opposites.
				int insertedEdge = map.put(e.vertex.index, e.next.next.vertex.index, e.index);
				if(insertedEdge!=-1) {
					Halfedge<Point_3> eOpposite = result.halfedges.get(insertedEdge);			
					faceEdges[j].setOpposite(eOpposite);
					eOpposite.setOpposite(faceEdges[j]);
				}
			}

		}
		// assign to each vertex an incident half-edge
		for(Halfedge pedge: result.halfedges) {
			// Later half-edges overwrite earlier ones, so each vertex ends up with the last
			// half-edge in list order that points into it.
			Vertex<Point_3> pvertex = pedge.vertex;
			pvertex.setEdge(pedge);
		}

		System.out.println("done");

		long endTime = System.nanoTime();
		double duration = (double)(endTime-startTime) / 1000000000;

		System.out.println("Mesh loaded from binary OFF format ("+duration+" seconds)");  
		long usedMemory1 = MemoryBenchmark.getUsedMemory();
		MemoryBenchmark.printMemory(usedMemory1, "[total used memory]");

		System.out.print("Running garbage collector...");
		BinaryOFF.runGC();
		System.out.println("done");
		
		return result;
	}
	
	

	
	/**
	 * Only requests a collection; the JVM decides whether one runs.
	 */
	public static void runGC()
    {
        Runtime r = Runtime.getRuntime();
        r.gc();                
    }
	
	public static void allocateMemory()
    {
        int N = 10_000_000;
        Point_3[] points = new Point_3[N];
        for(int i=0; i<N; i++) points[i] = new Point_3();
    }
	
	
	// prints degree distribution
	public static void vertexDistribution(Polyhedron_3<Point_3> mesh) {
		System.out.println("Degree distribution:");
		
		int n = mesh.vertices.size();
		int[] degrees = new int[n];
		
		for(Vertex v: mesh.vertices) {
			// Counts vertices per degree in an array indexed by degree, which has n slots, so
			// degrees must stay below n.
			degrees[mesh.vertexDegree(v)]++;
		}
		// Prints degrees 3 up to min(n,20)-1 as a share of n; for example, 30 of 100 vertices of
		// degree 6 print as deg 6: 30.0 (30 vertices).
		for(int i=3; i<Math.min(n, 20); i++) {
			System.out.println("	deg "+i+": "+(double)degrees[i]/n * 100.0 + " ("+ degrees[i]+ " vertices)");
			
		}
		
		
	}
	
}
