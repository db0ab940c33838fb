import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.io.options.Option;
import Jcg.io.options.ProcessInputParameters;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

public class TestPolyhedron {
	
	static ProcessInputParameters input;

	/**
	 * This procedure reads a two dimensional mesh (planar graph) form a file
	 */
	public static void test2D(String filename){
		//1. We read the graph
		Polyhedron_3<Point_2> planarGraph = MeshLoader.getPlanarMesh(filename);
		planarGraph.isValid(false);
		// Only the 2D check prints a completion message.
		System.out.println("Test done");
	}

	/**
	 * This procedure reads a three dimensional surface mesh form a file
	 */
	public static void test3D(String filename){
		//1. We read the mesh
		Polyhedron_3<Point_3> polyhedron3D = MeshLoader.getSurfaceMesh(filename);
		polyhedron3D.isValid(false);
	}

	/**
	 * Default when no flag is given. It reads and checks a 3D surface just like test3D.
	 */
	public static void meshStatistics(String filename){
		//1. We read the mesh
		Polyhedron_3<Point_3> polyhedron3D = MeshLoader.getSurfaceMesh(filename);
		polyhedron3D.isValid(false);
	}


	/**
	 * @param args arg0: mesh file in OFF format
	 */
	public static void main(String[] args){
		//1. We define the input parameters
		Option opJ3D = new Option(0,"-Java3D",null,"to render the mesh with Java3D");
		Option opP3D = new Option(0,"-Processing3D",null,"to render the mesh with Processing3D");
		Option op2D = new Option(0,"-2D",null,"to draw the mesh in the plane");
		String usMsg = "java TestPolyhedron [-options] data.off";
		// The flags only choose the reader. -Java3D or -Processing3D reads a 3D surface, and -2D
		// reads a planar mesh. Nothing is rendered.
		input = new ProcessInputParameters(new Option[]{ opJ3D, opP3D, op2D }, 1, args, usMsg);
		String filename = input.getData();
		//2. We read and check the mesh, according to the selected option
		if(input.isSelected("-Java3D") || input.isSelected("-Processing3D")) 
			test3D(filename); 
		else if(input.isSelected("-2D"))
			test2D(filename); 
		else meshStatistics(filename); 
	} 
}
