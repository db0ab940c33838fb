package jalsaRo.test;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshBuilder;
import Jcg.mesh.SharedVertexRepresentation;
import Jcg.polyhedron.Polyhedron_3;

import jalsaRo.encoding.BinaryOFF;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Convert a mesh file from OFF format to "binary OFF" format.
 * The input mesh must be a valid triangle mesh and file must be in OFF format (.off file)
 * 
 * Launch from command line as follows: "ConvertOFFToBinary name.off" (parameter = name of the mesh in OFF format) 
 * The converted mesh is stored in binary OFF format in the file "output.binoff"
 * 
 */
public class ConvertOFFToBinary {

	/** Convert a triangle mesh from OFF to binary OFF format
	 *   The input mesh must be a valid triangle mesh and file must be in OFF format (.off extension) 
	 * 
	 * Launch from command line as follows: "ConvertOFFToBinary name.off" (parameter = name of the mesh in OFF format) 
	 * The converted mesh is stored in binary OFF format in the file "output.binoff"
	 * 
	 * @param args the input mesh in OFF format (must end in ".off")
	 */
	public static void main(String[] args) {

		System.out.println("\n---Convert standard OFF file to binary OFF---\n");		

		//check input
		if (args.length < 1) {
			System.err.println("Error: wrong number of input parameters");
			System.err.println("One input file required: planar triangle mesh in standard OFF format");
			// Every error path exits with status 0, the same status as a normal end.
			System.exit(0);
		}
		
		else if(!Files.exists(Paths.get(args[0]))){
			System.err.println("Error: input file \"" + args[0] + "\" not found");
			System.exit(0);
		}
		// This is a separate if, not part of the chain above. It runs only when the earlier checks
		// did not exit. Only ".off" and ".OFF" are accepted, so ".Off" is rejected.
		if ((!args[0].endsWith(".off")) && (!args[0].endsWith(".OFF"))){
			System.err.println("Error input file (wrong format): " + args[0]);
			System.err.println("One input file required: triangle mesh in OFF format (.off)");
			System.exit(0);
		}
		
		else{
			// The output name is fixed. Each run overwrites "output.binoff" in the working
			// directory.
			BinaryOFF.fromOFFToBinaryOFF(args[0], "output.binoff");

			//check the conversion by rebuilding the primal mesh from the binary OFF file		
			System.out.println("\t---check correctness (rebuild the mesh from binary OFF)---");
			// Rebuilds the mesh from the file just written, so a problem found here points at the
			// conversion output.
			SharedVertexRepresentation m = BinaryOFF.fromBinaryOFFToSharedRepresentation("output.binoff");
			MeshBuilder<Point_3> load3D = new MeshBuilder<Point_3>();			
			Polyhedron_3<Point_3> triangleMesh = load3D.createMesh(m.points, m.faceDegrees, m.faces);
			triangleMesh.isValid(false);		
		}

		// Every failing path exits above, so this line is reached only after a conversion.
		System.out.println("\n---output file created: output.binoff---\n");


	}

}
