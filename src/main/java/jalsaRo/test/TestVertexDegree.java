package jalsaRo.test;

import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import obdeLia.ArrayBasedHalfedge;
import obdeLia.ArrayBasedMeshBuilder;
import obdeLia.ArrayBasedWingededge;

import jalsaRo.CompactTriangleMesh_4n;
import jalsaRo.CompactTriangleMesh_5n;
import jalsaRo.CompactTriangleMesh_6n;
import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.bench.EvaluateNavigationalOperations;
import jalsaRo.building.CompactMeshBuilder_4n;
import jalsaRo.building.CompactMeshBuilder_5n;
import jalsaRo.building.CompactMeshBuilder_6n;
import jalsaRo.building.CompactMeshBuilder_6nNew;
import jalsaRo.check.CheckCorrectness;
import jalsaRo.encoding.BinaryOFF;

/**
 * 
 * Test operation on the mesh data structures:
 * computing the degree of every vertex
 * 
 * Several input:
 * -CDS4n
 * -CDS5n
 * -CDS6n (option -CDS6n)
 * -CDS6n built with CompactMeshBuilder_6nNew (option -CDS6nslow)
 * -the ArrayBasedMesh in a combinatorial map (halfedge) representation
 * -the ArrayBasedMesh in a winged-edge representation
 * 
 * 
 * Input file: binary OFF file containing pure simplicial mesh (triangle mesh)
 * (from command line, first parameter = name of the file in binary OFF format; second parameter = structure to test)
 * 
 * 
 * Output: benchmark output on the command line
 * 
 *
 */

public class TestVertexDegree {

	/**
	 * Each benchmark calls testVertexDegree this many times on the same structure.
	 */
	static int repeat = 6;
	static double timings;
	static double average;
	
	String filename;
	int rootEdge = 1;

	/**
	 * Only the field matching the chosen option is built. The others stay null.
	 */
	public CompactTriangleMesh_6n cds6 = null;
	public CompactTriangleMesh_5n cds5 = null;
	public CompactTriangleMesh_4n cds4 = null;
	public CompactTriangleMesh_6nNew cdsNew6 = null;
	public ArrayBasedHalfedge hads = null;
	public ArrayBasedWingededge weds = null;

	/** Init with the name of the input file
	 * 
	 * @param filename the input mesh in binary OFF format
	 */
	public TestVertexDegree(String filename){
		this.filename = filename;
	}
	
	/**
	 * Built with CompactMeshBuilder_6nNew; this is selected by the "-CDS6nslow" option.
	 */
	public void buildCDS6nNew(){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();
		CompactMeshBuilder_6nNew cmNew6 = new CompactMeshBuilder_6nNew(cut);
		cdsNew6 = cmNew6.buildFromPolyhedron();
		// The degree check runs once after building, before any benchmark run.
		CheckCorrectness.checkVertexDegree(cdsNew6);
	}
	/**
	 * Needs buildCDS6nNew first; otherwise cdsNew6 is null.
	 */
	public void bench6nNew(){
		System.out.println("	Starting benchmarks");
		for (int i=0; i<repeat; i++){
			System.gc(); // call the gc so that test starts in similar conditions
			EvaluateNavigationalOperations.testVertexDegree(cdsNew6); 
		}
		System.out.println("	--- benchmarks done --- (" + cdsNew6.name() + ")\n");
	}

	
	public void buildCDS6n(){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		//build CDS6n
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();
		CompactMeshBuilder_6n cm6 = new CompactMeshBuilder_6n(cut);
		cds6 = cm6.buildFromPolyhedron();
		CheckCorrectness.checkVertexDegree(cds6);
	}
	/**
	 * Needs buildCDS6n first; otherwise cds6 is null.
	 */
	public void bench6n(){
		System.out.println("	Starting benchmarks");
		for (int i=0; i<repeat; i++){
			System.gc(); // call the gc so that test starts in similar conditions
			EvaluateNavigationalOperations.testVertexDegree(cds6); 
		}
		System.out.println("	--- benchmarks done --- (" + cds6.name() + ")\n");
	}

	public void buildCDS5n(){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		//build CDS5n
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();
		CompactMeshBuilder_5n cm5 = new CompactMeshBuilder_5n(cut);
		cds5 = cm5.buildFromPolyhedron();
		CheckCorrectness.checkVertexDegree(cds5);
	}
	/**
	 * Needs buildCDS5n first; otherwise cds5 is null.
	 */
	public void bench5n(){
		System.out.println("	Starting benchmarks");
		for (int i=0; i<repeat; i++){
			System.gc(); // call the gc so that test starts in similar conditions
			EvaluateNavigationalOperations.testVertexDegree(cds5); 
		}
		System.out.println("	--- benchmarks done --- (" + cds5.name() + ")\n");
	}

	public void buildCDS4n(){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		//build CDS4n
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();
		CompactMeshBuilder_4n cm4 = new CompactMeshBuilder_4n(cut);
		cds4 = cm4.buildFromPolyhedron();
		CheckCorrectness.checkVertexDegree(cds4);
	}
	/**
	 * Needs buildCDS4n first; otherwise cds4 is null.
	 */
	public void bench4n(){
		System.out.println("	Starting benchmarks");
		for (int i=0; i<repeat; i++){
			System.gc(); // call the gc so that test starts in similar conditions
			EvaluateNavigationalOperations.testVertexDegree(cds4); 
		}
		System.out.println("	--- benchmarks done --- (" + cds4.name() + ")\n");
	}

	/**
	 * The halfedge structure is built directly from the polyhedron, with no Schnyder wood.
	 */
	public void buildHE(){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		ArrayBasedMeshBuilder mb = new ArrayBasedMeshBuilder(mesh);
		hads = mb.halfedgeFromPolyhedron();
		CheckCorrectness.checkVertexDegree(hads);
	}
	public void benchHE(){
		System.out.println("	Starting benchmarks");
		for (int i=0; i<repeat; i++){
			System.gc();		
			EvaluateNavigationalOperations.testVertexDegree(hads); 
		}
		System.out.println("	--- benchmarks done --- (" + hads.name() + ")\n");
	}

	/**
	 * The winged-edge structure needs the edge orientation of the Schnyder wood. It must be read
	 * only after performTraversal.
	 */
	public void buildWE(){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		//compute orientation of the mesh with the Schnyder decomposition algorithm
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();		
		ArrayBasedMeshBuilder mb = new ArrayBasedMeshBuilder(mesh);
		weds = mb.wingededgeFromOrientedPolyhedron(cut.getEdgeOrientation());
		CheckCorrectness.checkVertexDegree(weds);
	}
	public void benchWE(){
		System.out.println("	--- Starting benchmarks"); 
		for (int i=0; i<repeat; i++){
			System.gc(); 
			EvaluateNavigationalOperations.testVertexDegree(weds); 
		}
		System.out.println("	--- benchmarks done --- (" + weds.name() + ")\n");
	}

	/** 
	 * Performance evaluation:
	 * Computing the vertex degree of all vertices.
	 *  Several data structures:
	 * -CDS4n
	 * -CDS5n
	 * -CDS6n
	 * -CDS6n built with CompactMeshBuilder_6nNew
	 * -the ArrayBasedMesh in a combinatorial map (halfedge) representation
	 * -the ArrayBasedMesh in a winged-edge representation
	 * 
	 * Launch from command line as follows: 
	 * To perform the CDS4n version: "TestVertexDegree meshes/plane.binoff -CDS4n"
	 * To perform the CDS5n version: "TestVertexDegree meshes/plane.binoff -CDS5n"
	 * To perform the CDS6n version: "TestVertexDegree meshes/plane.binoff -CDS6n"
	 * To perform the slow CDS6n version: "TestVertexDegree meshes/plane.binoff -CDS6nslow"
	 * To perform the ArrayBasedMesh in a combinatorial map: "TestVertexDegree meshes/plane.binoff -HE"
	 * To perform the ArrayBasedMesh in a winged-edge representation: "TestVertexDegree meshes/plane.binoff -WE"
	 * 
	 * The first input parameter is the name of the input file in binary OFF format (extension ".binoff")
	 * 
	 * The output is displayed in the command line.
	 *
	 * @param args [0] name of the mesh file (binary OFF format),  [1] structure to test
	 */
	public static void main(String[] args){
		System.out.println("\n---Testing performances of triangle mesh representations (vertex degree computation)---\n");

		//check input
		if (args.length != 2) {
			System.err.println("Error: wrong number of input parameters (2 parameters required)");
			System.out.println("One input file required: triangle mesh in binary OFF format");
			System.out.println("name of the data structure to test: \n supported options are listed below");
			System.out.println("	 -HE -WE -CDS6nslow -CDS6n -CDS5n -CDS4n");
			System.exit(0);
		}
		// The extension test is case sensitive: ".BINOFF" is rejected.
		if (!args[0].endsWith(".binoff")){
			System.err.println("Error input file (wrong format)");
			System.out.println("One input file required: triangle mesh in binary OFF format (.binoff)");
			System.exit(0);
		}

		//build the structure from the mesh
		if (args[1].equals("-HE")){ 
			TestVertexDegree test = new TestVertexDegree(args[0]);
			System.gc();
			test.buildHE();
			test.benchHE();
		}
		else if (args[1].equals("-WE")){
			TestVertexDegree test = new TestVertexDegree(args[0]);
			System.gc();
			test.buildWE();		
			test.benchWE();
		}	

		else if (args[1].equals("-CDS6nslow")){
			TestVertexDegree test = new TestVertexDegree(args[0]);
			System.gc();
			test.buildCDS6nNew();		
			test.bench6nNew();
		}	
		else if (args[1].equals("-CDS6n")){
			TestVertexDegree test = new TestVertexDegree(args[0]);
			System.gc();
			test.buildCDS6n();		
			test.bench6n();
		}	
		else if (args[1].equals("-CDS5n")){
			TestVertexDegree test = new TestVertexDegree(args[0]);
			System.gc();
			test.buildCDS5n();		
			test.bench5n();
		}	
		else if (args[1].equals("-CDS4n")){
			TestVertexDegree test = new TestVertexDegree(args[0]);
			System.gc();
			test.buildCDS4n();		
			test.bench4n();
		}	

		else{
			System.err.println("Error: data structure not recognized");
			System.exit(0);
		}
	}

}
