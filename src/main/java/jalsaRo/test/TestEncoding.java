package jalsaRo.test;

import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import jalsaRo.encoding.BinaryOFF;
import jalsaRo.encoding.MeshEncoder;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 
 * Compress a mesh and write the result in compressed binary format
 * 
 * Command line:
 * Input file: binary OFF file
 * Output compressed/encoded mesh in compressed binary format (use .binoff extension, output .binzip)
 * 
 *
 */

public class TestEncoding{


	public static void encode(String filename){
		Polyhedron_3 mesh = BinaryOFF.fromBinaryOFFToPolyhedron(filename);
		// Uses the same root halfedge index 1 as the mesh builders in the other tests.
		int rootEdge = 1;
		PlanarTriSchnyderWood cut = new PlanarTriSchnyderWood(mesh,((Halfedge) mesh.halfedges.get(rootEdge)).getOpposite());
		cut.performTraversal();
		MeshEncoder encoder = new MeshEncoder(cut);
		encoder.encode();
		
		//write output file
		encoder.writeToBinaryFile("triangulation.binzip");
		
		//check if the mesh was encoded correctly
		encoder.encoding.check();	
	}

	/**
	 * Compress the mesh (binary format, written to "triangulation.binzip")
	 * @param args [0] name of the mesh file to compress (.binoff extension) 
	 */
	public static void main(String[] args){
		System.out.println("\nCompressing triangulations: the triangulation is compressed and saved in text and binary formats");

		//check input
		if (args.length != 1){
			System.err.println("Error: argument missing (required input mesh in binary OFF format)");
			System.exit(0);
		}
		else if(!Files.exists(Paths.get(args[0]))){
			System.err.println("Error: input file \"" + args[0] + "\" not found");
			System.exit(0);
		};
		
		if (!args[0].endsWith(".binoff")){
			System.err.println("Error: wrong input format (required input file .binoff)");
			System.exit(0);
		} 
		
		//encoding procedure
		encode(args[0]);
		System.out.println("--- encoding done ---");

	}
}
