package jalsaRo.test;

import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.check.CheckCorrectness;
import jalsaRo.encoding.MeshDecoder;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Decoding procedure (use MeshDecoder)
 * 
 *
 */

public class TestDecoding{

	public static void decodeCompact(String inputFile){
		MeshDecoder decoder;
		CompactTriangleMesh_6nNew cdsDecoded;
		// The last constructor flag is true only for names ending in ".binzip". main accepts
		// nothing else, so the other branch is reached only through a direct call.
		if (!inputFile.endsWith(".binzip")){
			decoder = new MeshDecoder(inputFile, true, false);
		}
		else{
			decoder = new MeshDecoder(inputFile, true, true);			
		}
		cdsDecoded = decoder.decode();
		// Every decoded structure is checked, so the check is part of each timed run.
		CheckCorrectness.checkVertexDegree(cdsDecoded);
	}

	/**
	 * Decode the given compressed mesh file and check the decoded CDS6n representation
	 * 
	 * Launch from command line as follows: "TestDecoding meshes/plane.binzip"
	 * 
	 * The output is displayed in the command line. 
	 * The procedure is repeated five times.
	 * 
	 * @param args name of the mesh file to decode (.binzip extension) 
	 */
	public static void main(String[] args){
		System.out.println("--- Testing decoding procedure (from compressed binary format) ---");
		System.out.println("--- evaluate the performances of decoding the CDS6n compact representation ---");

		if (args.length < 1) {
			System.err.println("Error: wrong number of input parameters");
			System.err.println("One input file required: triangle mesh in compressed binary format (.binzip)");
			System.exit(0);
		}	
		else if(!Files.exists(Paths.get(args[0]))){
			System.err.println("Error: input file \"" + args[0] + "\" not found");
			System.exit(0);
		};

		// The extension test is case sensitive: ".BINZIP" is rejected.
		if (!args[0].endsWith(".binzip")){
			System.err.println("Error: wrong input format (required input file .binzip)");
			System.exit(0);
		} 

		final int repeat = 5;
		System.out.println("--- tests are repeated " + repeat + " times ---\n");

		// Each run decodes from the file again, after a collection request, so the runs start in
		// similar conditions.
		for (int i=0; i<repeat; i++){
			System.out.println("\n	------ run  " + (i+1) + " ------	");
			System.gc();
			TestDecoding.decodeCompact(args[0]);
		}
	}
}
