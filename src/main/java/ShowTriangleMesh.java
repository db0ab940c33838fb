/*
 * Shows a triangle mesh, read from the file named on the command line, with its edges colored by a
 * Schnyder wood computed from a fixed root halfedge. setup loads the mesh, computes the wood,
 * builds the navigation structure chosen by selectedDS and gives the edge colors to the drawing
 * object. Key presses then save the colored mesh, recompute the wood, cycle to the next structure,
 * compute vertex normals or zoom. The wood held in cut is shared state that every builder and
 * color method reads, so it must exist before any of them runs.
 */
import Jcg.geometry.Point_3;
import Jcg.mesh.IO;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;
import Jcg.viewer.processing3d.DrawPolyhedronProcessing;
import Jcg.viewer.processing3d.MeshViewerProcessing;

import obdeLia.ArrayBasedHalfedge;
import obdeLia.ArrayBasedMeshBuilder;
import obdeLia.ArrayBasedWingededge;
import obdeLia.NavigationInterface;

import jalsaRo.CompactTriangleMesh_4n;
import jalsaRo.CompactTriangleMesh_5n;
import jalsaRo.CompactTriangleMesh_6n;
import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.building.CompactMeshBuilder_4n;
import jalsaRo.building.CompactMeshBuilder_5n;
import jalsaRo.building.CompactMeshBuilder_6n;
import jalsaRo.building.CompactMeshBuilder_6nNew;
import jalsaRo.check.CheckCorrectness;

import processing.core.PApplet;

@SuppressWarnings("all")
public class ShowTriangleMesh extends MeshViewerProcessing{
	
	public Polyhedron_3<Point_3> triangulation; 
	/**
	 * Null until computeSchnyderWood runs, and replaced by a new wood each time it runs.
	 */
	PlanarTriSchnyderWood cut;

	/* DATA STRUCTURE INDEX */
	public int selectedDS=0;

	/* DATA STRUCTURES*/
	public CompactTriangleMesh_6n cds6 = null;
	/**
	 * Only the structure matching selectedDS modulo 5 is rebuilt; the others keep what they last
	 * held, or null if never built.
	 */
	public CompactTriangleMesh_5n cds5 = null;
	public CompactTriangleMesh_4n cds4 = null;
	public CompactTriangleMesh_6nNew cdsNew6 = null;
	ArrayBasedHalfedge hads = null;
	ArrayBasedWingededge weds = null;
	
	public void setup(){
		System.out.println("Testing Schnyder wood computation"); 
		triangulation = MeshLoader.getSurfaceMesh(filename);
		// calls the setup of the parent class (which contains initializations)
		super.setup();
		
		// The wood must come first: every builder reads cut, and getEdgeColors returns null
		// without it.
		computeSchnyderWood();
		constructDataStructure(selectedDS); 
		
		this.drawingMethod=new DrawPolyhedronProcessing(this, triangulation, getEdgeColors());
	}
	
	public void keyPressed(){
		switch(key){
		case 's': 
		case 'S': this.saveToOFF(); 
			break;
		
		case 'c':
		case 'C': computeSchnyderWood();
			break;

		case 'd':
		case 'D': 
			// selectedDS only grows, and every use reduces it modulo 5, so pressing d cycles
			// through five structures; from 4, the next press gives 5, which selects structure 0
			// again.
			selectedDS++;
			constructDataStructure(selectedDS); 
			break;
			
		case 'n': 
		case 'N': computeVertexNormals();
			break;
			
		case 'i':
		case 'I': zoomIn();
			break;
		
		case 'r' : renderType = (renderType+1)%renderModes; 
			break;
		}
	}
	

	public void saveToOFF(){
		IO.writePolyedronToOFF(triangulation, getEdgeColorsNormalized(), "mesh_colors.off");
	}
		
	public void computeSchnyderWood(){ 
		int rootEdge = 1; 
		// With the root index fixed at 1, the mesh needs at least two halfedges; the traversal
		// fills the edgeColor and rootEdge values that the color methods read.
		cut = new PlanarTriSchnyderWood(triangulation, triangulation.halfedges.get(rootEdge).getOpposite()); 
		cut.performTraversal();
	}
		
	/** We compute and store vertex normals (if possible) */
	public void computeVertexNormals(){ 
		this.drawingMethod.vertexNormals = null;
		System.out.print("Computing vertex normals..."); 
		float normals[][] = new float[triangulation.sizeOfVertices()][3];
		NavigationInterface cds = null;
		
		// Selection 4 matches no case and leaves cds null, so the 4n structure is never asked for
		// normals.
		if(selectedDS%5==0) cds = weds; 
		else if(selectedDS%5==1) cds = cds6; 
		else if(selectedDS%5==2) cds = cdsNew6; 
		else if(selectedDS%5==3) cds = cds5; 
		
		if(cds!=null){
			// One normal is requested per vertex index of triangulation, from 0 to sizeOfVertices
			// minus 1.
			for(int i=0; i<normals.length; i++){ 
				normals[i] = cds.getNormalFloat(i);
			}
			System.out.println("("+cds.name()+") done");
		}
		else System.out.println("(data structure not supported for this operation)");

		// Installed even when no structure was queried, in which case every row is still the
		// default (0, 0, 0).
		this.drawingMethod.vertexNormals = normals;
	}


	/**
	 * The parameter shadows the field of the same name; each branch builds from the current wood
	 * and then checks vertex degrees on the result.
	 */
	public void constructDataStructure(int selectedDS){

		/*--------- WingededeMesh ---------*/
		if(selectedDS%5==0){
			ArrayBasedMeshBuilder mb = new ArrayBasedMeshBuilder(triangulation);
			// This builder takes only the wood's edge orientation, not the wood itself.
			weds = mb.wingededgeFromOrientedPolyhedron(cut.getEdgeOrientation());
			CheckCorrectness.checkVertexDegree(weds);
		}
		
		/*--------- CompactMesh ---------*/
		if(selectedDS%5==1){
			// The first test is a separate if, but its case is disjoint from the chain below, so
			// for any nonnegative value exactly one branch runs.
			CompactMeshBuilder_6n cm6 = new CompactMeshBuilder_6n(cut);
			cds6 = cm6.buildFromPolyhedron(); 
			CheckCorrectness.checkVertexDegree(cds6);
		}

		/*--------- CompactMesh New ---------*/
		else if(selectedDS%5==2){
			CompactMeshBuilder_6nNew cmNew6 = new CompactMeshBuilder_6nNew(cut);
			cdsNew6 = cmNew6.buildFromPolyhedron(); 
			CheckCorrectness.checkVertexDegree(cdsNew6);
		}

		/*--------- CompactMesh_5n ---------*/
		else if(selectedDS%5==3){
			CompactMeshBuilder_5n cm5 = new CompactMeshBuilder_5n(cut);
			cds5 = cm5.buildFromPolyhedron(); 
			CheckCorrectness.checkVertexDegree(cds5);
		}

		/*--------- CompactMesh_4n ---------*/
		else if(selectedDS%5==4){
			CompactMeshBuilder_4n cm4 = new CompactMeshBuilder_4n(cut);
			cds4 = cm4.buildFromPolyhedron(); 
			CheckCorrectness.checkVertexDegree(cds4);
		}
	}

	
	/** Colors of the edges, according to their Schnyder wood color (root edge in green) */
	public float[/*edge index*/][/*ARGB*/] getEdgeColors(){ 
		// Returns null before a wood exists; otherwise one row of four values on a 0 to 255 scale
		// per halfedge index, chosen by color 0, 1, 2 or any other value.
		if(cut==null || cut.edgeColor==null) return null;
		int mSize = cut.edgeColor.length;
		float heColors[][] = new float[mSize][4];
		for(int i=0;i<mSize;i++){
			if(cut.edgeColor[i]==0){
				heColors[i][0]=255;
				heColors[i][1]=0;
				heColors[i][2]=0;
				heColors[i][3]=255;
			}
			else if(cut.edgeColor[i]==1){
				heColors[i][0]=0;
				heColors[i][1]=0;
				heColors[i][2]=255;
				heColors[i][3]=255;
			}
			else if(cut.edgeColor[i]==2){
				heColors[i][0]=0; 
				heColors[i][1]=0; 
				heColors[i][2]=0; 
				heColors[i][3]=255;
			}
			else{
				heColors[i][0]=0; 
				heColors[i][1]=255; 
				heColors[i][2]=0; 
				heColors[i][3]=255;
			}
		}
		// The root halfedge and its twin are overwritten after the loop, so both get the same
		// values as the fallback case, whatever color the wood gave them.
		int rootEdgeIndex = cut.rootEdge.index;
		heColors[rootEdgeIndex][0]=0;
		heColors[rootEdgeIndex][1]=255;
		heColors[rootEdgeIndex][2]=0;
		heColors[rootEdgeIndex][3]=255;

		rootEdgeIndex = cut.rootEdge.getOpposite().index;
		heColors[rootEdgeIndex][0]=0;
		heColors[rootEdgeIndex][1]=255;
		heColors[rootEdgeIndex][2]=0;
		heColors[rootEdgeIndex][3]=255;
		return heColors;
	}

	/**
	 * Same table as getEdgeColors, scaled to 0 to 1 for the OFF writer; it also prints every row
	 * to standard output.
	 */
	public double[][] getEdgeColorsNormalized(){
		if(cut==null || cut.edgeColor==null) return null;
		int mSize = cut.edgeColor.length;
		double heColors[][] = new double[mSize][4];
		for(int i=0;i<mSize;i++){
			if(cut.edgeColor[i]==0){
				heColors[i][0]=1;
				heColors[i][1]=0;
				heColors[i][2]=0;
				heColors[i][3]=1;
			}
			else if(cut.edgeColor[i]==1){
				heColors[i][0]=0;
				heColors[i][1]=0;
				heColors[i][2]=1;
				heColors[i][3]=1;
			}
			else if(cut.edgeColor[i]==2){
				heColors[i][0]=0; 
				heColors[i][1]=0; 
				heColors[i][2]=0; 
				heColors[i][3]=1;
			}
			else{
				heColors[i][0]=0; 
				heColors[i][1]=1; 
				heColors[i][2]=0; 
				heColors[i][3]=1;
			}
			System.out.println("e"+i+": "+heColors[i][0]+" "+heColors[i][1]+" "+heColors[i][2]+" "+heColors[i][3]);
		}
		int rootEdgeIndex = cut.rootEdge.index;
		heColors[rootEdgeIndex][0]=0;
		heColors[rootEdgeIndex][1]=1;
		heColors[rootEdgeIndex][2]=0;
		heColors[rootEdgeIndex][3]=1;

		rootEdgeIndex = cut.rootEdge.getOpposite().index;
		heColors[rootEdgeIndex][0]=0;
		heColors[rootEdgeIndex][1]=1;
		heColors[rootEdgeIndex][2]=0;
		heColors[rootEdgeIndex][3]=1;
		return heColors;
	}
	
	
	public void zoomIn(){
		this.drawingMethod.increaseZoomFactor();
		this.drawingMethod.updateScaleFactor();
	}
	

	public static void main(String[] args) { 
		System.out.println("This program performs the 3D rendering of a triangle mesh (endowed wit a Schnyder wood orientation");
		if(args.length==0){ 
			System.out.println("I wait for a mesh stored in OFF format");
			System.out.println("Usage : java ShowTriangleMesh filename"); 
			return;
		}
		// filename must be set before PApplet.main starts the sketch, because setup reads it to
		// load the mesh.
		filename = args[0]; 
		PApplet.main(new String[] { "ShowTriangleMesh" }); 
	}
}
