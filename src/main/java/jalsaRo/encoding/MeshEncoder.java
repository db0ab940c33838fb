package jalsaRo.encoding;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import tc.TC;

public class MeshEncoder {
	
	private PlanarTriSchnyderWood schnyder;
	private Polyhedron_3<Point_> polyhedron;
	private byte[] coloration;
	private boolean[] orientation;
	// vertices in the order of the decoder: v0, v1, the source of each '(' of the walk, v2
	private Vertex[] vertexOrder;
	
	public StringEncoderTwoWords encoding;

	
	public MeshEncoder(PlanarTriSchnyderWood cut) {
		this.schnyder = cut;
		this.polyhedron = cut.polyhedron;
		orientation = this.schnyder.getEdgeOrientation();
		coloration = this.schnyder.getEdgeColoration();
		
		this.checkOrientation();
		this.encoding = new StringEncoderTwoWords(polyhedron.sizeOfVertices());
	}
	

	public void encode() {
		System.out.print("Encoding a planar triangulation...");
		long startTime = System.nanoTime();
		
		// edge colors: 0 = red, 1 = blue, 2 = black
		// The root edge e^{in} of a face has exactly the same color as e^{out}
		Halfedge e10 = this.schnyder.rootEdge.getOpposite(); // e10 is e^{in} of f_1
		Halfedge e20 = e10.getNext().getOpposite(); // e20 is e^{in} of f_2
		Halfedge eStart = this.schnyder.rootEdge.getNext().getNext(); // start encoding edge
		
		// check
		if ( !(this.getEdgeColor(e10) == 0 
				&& this.getEdgeColor(e10) == 0 
				&& this.getEdgeColor(eStart) == 0)) {
			throw new Error("Error: wrong edge color");
		}
		
		// check
		if ( !(this.getEdgeOrientation(e10) == true
				&& this.getEdgeOrientation(e10) == true
				&& this.getEdgeOrientation(eStart) == true))
			throw new Error("Error: wrong edge orientation");
		
		// A red edge increases the red degree of the endpoint of the edge
		// A black edge increases the black degree of the starting point of the edge
		// "()" right- or left-hand red edge
		// "11110" right hand incoming black edges, followed by a incoming black edge from the left
		vertexOrder = new Vertex[polyhedron.sizeOfVertices()];
		vertexOrder[0] = this.schnyder.v0;
		vertexOrder[1] = this.schnyder.v1;
		int nOrdered = 2;
		this.encoding.addRedChar(1); // the outgoing red edge from 1
		this.encoding.addRedChar(0);
		this.encoding.addBlackBlock(0); // no black edge incoming 0
		
		// Walk on the outer face from e20 = <20> in cw order
		// in top-down way
		Halfedge e = eStart;
		
		// Each branch moves e by one step around the current vertex or across to the next; a
		// colouring that never reaches e20 loops forever.
		while (e != e20) {
			// test if e is a red right incoming edge (parsing from top to bottom, cw order)
			if (this.getEdgeColor(e) == 0 && this.getEdgeOrientation(e)) 
			{
				this.encoding.addRedChar(1);
				vertexOrder[nOrdered++] = e.getOpposite().getVertex();
				e = e.getPrev().getOpposite();
			} 			
			// test if e is a black left incoming edge
			else if (this.getEdgeColor(e) == 2 && !this.getEdgeOrientation(e)) 
			{
				// A run of incoming black edges writes one '1' each, matching the decoder's black
				// block for one vertex.
				while (this.getEdgeColor(e) == 2) {
					this.encoding.addBlackChar(1);
					e = e.getPrev().getOpposite();
				}
			} 
			// the blue tree skipped (incoming is black, which has been already encoded
			else if (this.getEdgeColor(e) == 1 && this.getEdgeOrientation(e)) 
			{
				this.encoding.addBlackChar(0);
				if (getEdgeColor(e.getPrev())==0) {
					// recall a red tree skipped
					e = e.getPrev();
				} else {
					e = e.getPrev().getOpposite();
				}
			} 
			// the incoming is black BUT the target is the right hand vertex of the father red edge
			else if (this.getEdgeColor(e) == 2 && this.getEdgeOrientation(e)) 
			{
				this.encoding.addRedChar(0);
				if (getEdgeColor(e.getPrev())==0) {
					// recall a red tree skipped
					e = e.getPrev();
				} else {
					e = e.getPrev().getOpposite();
				}
			}
			// the blue tree skipped (the incoming is red)
			else if (this.getEdgeColor(e) == 1 && !this.getEdgeOrientation(e)) 
			{
				if (getEdgeColor(e.getPrev().getOpposite())==0) {
					// recall a red tree skipped
					e = e.getPrev();
				} else {
					e = e.getPrev().getOpposite();
				}
			}
			// the red tree skipped
			else if (this.getEdgeColor(e) == 0 && !this.getEdgeOrientation(e)) 
			{
				if (getEdgeColor(e.getPrev())==0) {
					// recall a red tree skipped
					e = e.getPrev();
				} else {
					e = e.getPrev().getOpposite();
				}
			}
		}
		
		// Remaining black edges around the last vertex are appended before the closing '0' of
		// vertex 1's black block.
		for(e = e.getPrev().getOpposite(); this.getEdgeColor(e) == 2; e = e.getPrev().getOpposite()) {
			this.encoding.addBlackChar(1);
		}
		// end the word with the incoming black word of 1
		this.encoding.addBlackChar(0);
		// finish the red word by 1
		vertexOrder[nOrdered] = this.schnyder.v2;
		this.encoding.addRedChar(1);
		this.encoding.addRedChar(0);
		
		long endTime = System.nanoTime();
	    double duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + duration + " s)");
	}
	
	protected int getEdgeColor(Halfedge e) {
		return coloration[e.index];
	}
	
	protected boolean getEdgeOrientation(Halfedge e ) {
		return orientation[e.index];
	}
	
	public boolean checkOrientation() {
		System.out.print("Checking edge orientations and vertex labels...");
		int i = 0;
		for(Vertex<Point_> v : polyhedron.vertices) {
			if ( (v.index < 0) || (v.index >= polyhedron.sizeOfVertices()))
				throw new Error("wrong vertex labels: " + v.index);
			i++;
		}
		
		i = 0;
		for(Halfedge<Point_> e : polyhedron.halfedges) {
			if ( e.index < 0 )
				throw new Error("wrong edge labels: " + e.index);
			// Each half-edge must point opposite to its twin, so exactly one of the pair is marked
			// as oriented.
			if (this.orientation[e.index] == this.orientation[e.getOpposite().index])
				throw new Error("wrong half-edge orientation: " + e.index);
			i++;
		}
		System.out.println("ok");
		return true;
	}
	
	public String printOrientation() {
		String result = "Printing edge colorings and orientations\n";
		for(Halfedge<Point_> e : polyhedron.halfedges) {
			if (this.orientation[e.index]) {
				int eSource = e.getOpposite().getVertex().index;
				result += "(v" + eSource + " ," + "v" + e.getVertex().index + ") ";
				result += "color " + this.coloration[e.index] + "\n";
			}
		}
		return result;
	}
	

	/**
	 * Write the encoding into a text file
	 * @param output
	 */
	public void writeToFile(String output) {
		System.out.println("Writing compressed format to text file ("+ output + ")");
		
		TC.ecritureDansNouveauFichier(output);
		
		long startTime = System.nanoTime();
				
		// encode the vertex number
		int n = polyhedron.sizeOfVertices();
		TC.println(n);
		
		// encode the geometry

		System.out.print("	encoding geometry...");
		for(Vertex v : vertexOrder) {
			float x,y,z;
			x = polyhedron.getX(v.index);
			y = polyhedron.getY(v.index);
			z = polyhedron.getZ(v.index);
			TC.println(x + " " + y + " " + z);
		}
		long endTime = System.nanoTime();
	    double duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + duration + " s)");
	    
		System.out.print("	encoding connectivity...");
		startTime = System.nanoTime();

		// encode the connectivity
		TC.println(encoding.getRedWord());
		TC.println(encoding.getBlackWord());
		endTime = System.nanoTime();
	    duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + duration + " s)");
		TC.ecritureSortieStandard();
	}

	/**
	 * Write the encoding into a binary file
	 * @param output
	 */
	public void writeToBinaryFile(String output) {
		System.out.print("Writing compressed format to binary file ("+output+")");

		long startTime = System.nanoTime();
	
		// the encoding is two words of 32*t bits	
		int[] redCode = encoding.redWord.bits;
		int[] blackCode = encoding.blackWord.bits;
		int n = encoding.n;
	
		// desired total size in bytes of the compressed mesh:
		// header (4 bytes) + geometry (3 floats per vertex) + red and black code words (4 bytes each)
		int totalSize = 4 + 3*n*4 + redCode.length*4 + blackCode.length*4; 
		BinaryEncoding binary = new BinaryEncoding(totalSize);

		binary.appendNextInteger(n); // append the number of vertices
		
		for(Vertex v : vertexOrder) {
			// for each vertex
			float coordinate;
			coordinate = polyhedron.getX(v.index);
			binary.appendNextFloat(coordinate);
			coordinate = polyhedron.getY(v.index);
			binary.appendNextFloat(coordinate);
			coordinate = polyhedron.getZ(v.index);
			binary.appendNextFloat(coordinate);
		}
		
		// Whole bits arrays are written, so their lengths must equal the (bits/32)+1 words the
		// decoder reads.
		for(int i = 0; i < redCode.length; i++) {

			byte[] bytes = BinaryEncoding.toByteArray(redCode[i]);
			binary.appendNextWord(bytes);
		}
		for(int i = 0; i < blackCode.length; i++) {

			byte[] bytes = BinaryEncoding.toByteArray(blackCode[i]);
			binary.appendNextWord(bytes);
		}
		// write into the file
		try {
			binary.writeToFile(output);
		} catch(Exception e) {
			throw new Error("Error: cannot write to file " + output);
		}
		
		long endTime = System.nanoTime();
	    double duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + duration + " s)");
	}
	
	
	public String printEdge(Halfedge e) {
		return "(" + e.getOpposite().getVertex().index + ", " + e.getVertex().index + ")";
	}
	
}
