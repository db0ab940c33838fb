package jalsaRo.encoding;

import java.io.File;

import Jcg.util.BitSet32;

import arrays.ArrayBasedStack;
import arrays.ColumnArrayBasedStack;
import arrays.StackInterface;
import arrays.TableWithTwoServiceBits;

import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.test.MemoryBenchmark;

import tc.TC;

/**
 * Decode a triangulation with exact reconstruction
 * 
 */
public class MeshDecoder {

	private final static int RED = 0;
	private final static int BLUE = 1;
	private final static int BLACK = 2;
	private final static int LEFT = 0;
	private final static int RIGHT = 1;

	/** Last index assigned to a vertex during the decoding **/
	private int N;

	/** Stacks for the decoding **/
	private StackInterface redStack;
	private StackInterface blackStack;
	
	private int nVertices;

	private CompactTriangleMesh_6nNew cds = null;

	private StringEncoderTwoWords encoding;

	public float[] coordF; // vertex coordinates

	public boolean noAdditionalMemory;
	public boolean binaryFormat;
	
	private static int countRecursiveCalls = 0;

	/**
	 * Reads the encoding of a triangle mesh from a text or binary file
	 * 
	 * @param inputFile
	 */
	public MeshDecoder(String inputFile, boolean noAdditionalMemory, boolean binaryFormat) {
		this.binaryFormat = binaryFormat;
		this.noAdditionalMemory = noAdditionalMemory;
		if (!binaryFormat) {
			try {
				this.encoding = readEncodingFromFile(inputFile);
			} finally {
				TC.lectureEntreeStandard();
			}
		} else {
			this.encoding = readEncodingFromBinaryFile(inputFile);
		}
		nVertices = encoding.n;
		this.encoding.resetGlobalCounters();
	}

	public StringEncoderTwoWords readEncodingFromFile(String inputFile) {
		long startTime = System.nanoTime();
		System.out.print("Reading geometry from file...");
		
		TC.lectureDansFichier(inputFile);
		
		// reads the geometry
		int n = Integer.parseInt(TC.lireLigne());
		// each vertex line holds at least three coordinates separated by spaces
		checkVertexCount(n, 5, inputFile);
		coordF = new float[n*3];
		
		for(int i = 0; i < n; i++) {
			String coordinates = TC.lireLigne();
			// split the words
			String[] tabCoordinates = TC.motsDeChaine(coordinates);
			if (tabCoordinates.length < 3) {
				throw new Error("Error: wrong number of geometric coordinates");
			}
			float x = Float.parseFloat(tabCoordinates[0]);
			float y = Float.parseFloat(tabCoordinates[1]);
			float z = Float.parseFloat(tabCoordinates[2]);
			
			int index = i * 3;
			coordF[index] = x;
			coordF[index+1] = y;
			coordF[index+2] = z;
		}
		
		long endTime = System.nanoTime();
	    double duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + duration + " s)");
		
		startTime = System.nanoTime();
		System.out.print("Reading connectivity from file...");
		
		StringEncoderTwoWords result = new StringEncoderTwoWords(n);
		
		// reading the red word
		String word = TC.lireLigne();
		for(int i = 0; i < word.length(); i++) {
			if (word.charAt(i) == '(') {
				result.addRedChar(RIGHT);
			} else if (word.charAt(i) == ')') {
				result.addRedChar(LEFT);
			} else {
				throw new Error("Error: wrong symbol in encoding red word"); 
			}
		}
		
		// reading the black word
		word = TC.lireLigne();
		for(int i = 0; i < word.length(); i++) {
			if (word.charAt(i) == '1') {
				result.addBlackChar(RIGHT);
			} else if (word.charAt(i) == '0') {
				result.addBlackChar(LEFT);
			} else {
				throw new Error("Error: wrong symbol in encoding red word"); 
			}
		}
		
		endTime = System.nanoTime();
	    duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + duration + " s)");
		
		TC.lectureEntreeStandard();
		result.resetGlobalCounters();
		return result;
	}

	public StringEncoderTwoWords readEncodingFromBinaryFile(String inputFile) {
		System.out.println("Reading a compressed triangle mesh from binary file: "+ inputFile);
		long startTime = System.nanoTime();
		
		BinaryEncoding binary = null;
		// Any exception from opening the file is swallowed here and reported below as a wrong
		// input file.
		try {
			binary = new BinaryEncoding(inputFile);
		} catch(Exception e) {
			
		}
		if (binary == null) {
			throw new Error("Error: wrong input file: " + inputFile);
		}
		
		// reads the number of vertices
		int n = binary.getNextInteger();
		System.out.println("	Reading the header n="+n);
		// each vertex is stored as three 4-byte floats
		checkVertexCount(n, 12, inputFile);
		
		// reads the geometry
		System.out.print("	Reading vertex coordinates from file...");
		coordF = new float[n*3];
		
		for(int i = 0; i < n; i++) {
			// each vertex has three coordinates (x,y,z)
			int index = i * 3;
			coordF[index] = binary.getNextFloat();
			coordF[index+1] = binary.getNextFloat();
			coordF[index+2] = binary.getNextFloat();
		}
		
		long endTime = System.nanoTime();
	    double durationGeometry = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + durationGeometry + " seconds)");

	    System.out.print("	Reading connectivity from file...");
	    startTime = System.nanoTime();
	    // reading the connectivity
	    int redBits = 2*(n-1);
	    int blackBits = 2*n-4;
	    // we add one as reserve for the case when size of redCode, blackCode is not a multiple of 32
	    int redWords = (redBits/32) + 1;
	    int blackWords = (blackBits/32) + 1;
	    
	    int[] redIntArray = new int[redWords]; // the array of ints encoding the RED word
	    
	    for(int i = 0; i < redWords; i++) {
	    	byte[] word = binary.getNextWord();
	    	redIntArray[i] = BinaryEncoding.fromByteArray(word);
	    }
	    	    
	    int[] blackIntArray = new int[blackWords]; // the array of ints encoding the BLACK word
	    
	    for(int i = 0; i < blackWords; i++) {
	    	byte[] word = binary.getNextWord();
	    	blackIntArray[i] = BinaryEncoding.fromByteArray(word);
	    }
	    
	    BitSet32 redCode = new BitSet32(redIntArray, redBits);
	    BitSet32 blackCode = new BitSet32(blackIntArray, blackBits);
		
	    StringEncoderTwoWords result = new StringEncoderTwoWords(redCode, blackCode, n);
	    
	    result.resetGlobalCounters();
		
		endTime = System.nanoTime();
	    double durationConnectivity = (endTime - startTime) / 1000000000.0;
	    System.out.println("done (" + durationConnectivity + " seconds)");
	    System.out.println("	Total duration (reading binary file): " + (durationGeometry + durationConnectivity) +" seconds)");
	    return result;
	}
	
	/**
	 * Checks that the number of vertices is non-negative and fits in the input file
	 */
	private static void checkVertexCount(int n, long minBytesPerVertex, String inputFile) {
		long available = new File(inputFile).length();
		// Rejects negative counts, counts whose n*3 coordinate array would overflow int, and
		// counts too large for the file to hold at minBytesPerVertex each; for example n=1000 with
		// 12 bytes per vertex needs at least 12000 bytes on disk.
		if (n < 0 || n > Integer.MAX_VALUE / 3 || (long) n * minBytesPerVertex > available) {
			throw new Error("Error: wrong number of vertices: " + n);
		}
	}

	/**
	 * Decode the compressed file into a triangle mesh
	 * 
	 * @return
	 */
	public CompactTriangleMesh_6nNew decode() {
		System.out.print("Start decoding");
		long startTime = System.nanoTime();
		nVertices = encoding.n;
		cds = new CompactTriangleMesh_6nNew(nVertices);
		if (noAdditionalMemory) {
			System.out.println(" (no use of additional memory)");
			// the red and black stacks are stored inside the table of the mesh (columns 2 and 3)
			this.redStack = new ColumnArrayBasedStack(cds.table.elements, 2, 6, nVertices);
			this.blackStack = new ColumnArrayBasedStack(cds.table.elements, 3, 6, nVertices);
		} else {
			System.out.println(" (using additional memory: two stacks)");
			// two stacks using two additional arrays
			this.redStack = new ArrayBasedStack(nVertices);
			this.blackStack = new ArrayBasedStack(nVertices);
		}

		cds.v0 = 0;
		cds.v1 = 1;
		// Vertex n-1 is the third outer vertex; with fewer than 3 vertices this index collides
		// with 0 or 1.
		cds.v2 = nVertices - 1; // outside neighbor of the wing 1
		cds.e10 = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(cds.v1, 0);
		cds.e20 = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(cds.v2, 0);
		cds.e21 = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(cds.v2, 1);

		// Indices 0 and 1 are taken by the outer vertices, so each '(' read later assigns N+1 as
		// the next new vertex.
		N = 1; // the current available index

		// read the red word for the first vertex
		this.encoding.readNextRedChar();
		// skip enclosing parenthese
		this.encoding.readNextRedChar();
		// do not read black, black word of the first vertex is empty

		// push the right neighbor of vertex 0 on the red stack
		this.redStack.push(1);

		System.out.print("First phase (constructing red and black trees)...");
		constructRedTree();
		// set the neighbors of 0
		setRedEdgesOuterFace();
		System.out.println("ok");
				
		this.redStack.reset();
		this.blackStack.reset();
		
		constructBlueTree();
		// set the neigbhors of 1 and n-1 (waiting for 1 to know them)
		setBlueEdgesOuterFace();

		cds.coordF = this.coordF; // geometric embedding
		
		long endTime = System.nanoTime();
	    double duration = (endTime - startTime) / 1000000000.0;
	    System.out.println("Decoding and construction done (" + duration + " s)");
	    
	    // just benchmarking
	    long initUsed = MemoryBenchmark.getUsedMemory();
		long initFree = MemoryBenchmark.getFreeMemory();
		MemoryBenchmark.printMemory(initUsed, "[total used memory]");
		MemoryBenchmark.printMemory(initFree, "[total free memory]");
	    return cds;
	}

	/**
	 * Constructs a red tree using the red stack and the red word; also constructs the incoming black edges
	 */
	private void constructRedTree() {
		// get the current vertex on the red stack
		int u = this.redStack.top();

		// Every vertex read from a stack or created from N is range-checked because malformed
		// input could otherwise index outside the table.
		if (u < 0 || u >= nVertices)
			throw new Error("Error: wrong vertex index " + u);

		// now read the black word for vertex u
		int blackInDegree = encoding.readNextBlackBlock();

		// construct the black edges incoming u
		constructIncomingBlackEdges(u, blackInDegree);

		// read the red word: the first letter
		int redChar = encoding.readNextRedChar();

		int j, k;

		// if the current character is not '(', then we do not create a new red vertex
		if (redChar != RIGHT) {
			// push u on the black stack (the edge (u,j) is a black edge)
			this.blackStack.push(u);

		} else {
			// full access to u
			cds.setS(u, RED);
			// Vertices are numbered in the order their '(' appears, which is the same order the
			// encoder emitted them.
			N++;
			j = N; // j is a new vertex
			k = N; // k waits for the letter '('

			if (j < 0 || j >= nVertices)
				throw new Error("Error: wrong vertex index " + j);

			// we need to connect k to u
			cds.setU(k, u, RED, LEFT);

			// this while loop is executed once for each jump of the RED word, one kind of a
			// recursive call
			while (j == k) {
				// push j to the red stack and call constructRedTree
				this.redStack.push(j);
				constructRedTree();

				// the recursive call has been performed at the preceding line
				j = this.redStack.pop(); // this is j
				
				k = j;
				u = this.redStack.top(); // this is u

				if (u < 0 || u >= nVertices)
					throw new Error("Error: wrong vertex index " + u);

				if (j < 0 || j >= nVertices)
					throw new Error("Error: wrong vertex index " + j);

				// a '(' creates a new vertex k, which becomes the next vertex to treat
				if (this.encoding.readNextRedChar() == RIGHT) {
					N++;
					k = N; // k is now a new vertex

					cds.setU(k, j, RED, LEFT);
					cds.setT(k, RED, LEFT);
					cds.setU(j, k, RED, RIGHT);
					cds.setT(j, RED, RIGHT);
					j = k;
				} else {
					k = -1;
				}

			} // end of while loop

			// After the last sibling, j is linked back to parent u, and u is pushed so later black
			// edges can reach it.
			cds.setU(j, u, RED, RIGHT);
			blackStack.push(u);
		}
	}

	/**
	 * Construct the black incoming edges of the vertex u, with
	 * $blackInDegree incoming black edges
	 * 
	 * @param u
	 * @param blackInDegree
	 */
	private void constructIncomingBlackEdges(int u, int blackInDegree) {
		// Popped vertices are chained in pop order: the first and last popped both point to u,
		// inner ones to their neighbours; with degree 0 nothing is popped.
		if (blackInDegree > 0) {
			int x, y;
			y = this.blackStack.pop();
			// access from y to u
			cds.setU(y, u, BLACK, LEFT);
			cds.setS(u, BLACK);
			blackInDegree--;
			while (blackInDegree > 0) {
				x = y;
				blackInDegree--;
				y = blackStack.pop();
				// access from x to y 
				cds.setU(y, x, BLACK, LEFT);
				cds.setT(y, BLACK, LEFT);
				cds.setU(x, y, BLACK, RIGHT);
				cds.setT(x, BLACK, RIGHT);
			}
			// access from y to u 
			cds.setU(y, u, BLACK, RIGHT);
		}
	}

	/**
	 * Construct the blue tree after the construction of the red and black trees
	 */
	private void constructBlueTree() {
		// here there is no need of a stack, just a sequential access !
		// running through all the vertices, starting with the second
		for(int v0 = 1; v0 < nVertices -1 ; v0++)
		{
			int v0_in = cds.getU(v0, RED, RIGHT);
			int v0_out = cds.getU(v0, BLACK, LEFT);
			
			// Only vertices whose red-right and black-left entries differ, or both are marked by
			// service bits, or vertex 1, own a blue subtree to build here.
			if (v0_in != v0_out || v0 ==1 || 
					(cds.getT(v0, RED, RIGHT)!=0 && cds.getT(v0, BLACK, LEFT)!=0) ) {
				// we need only to determine the out-degree of v0
				cds.setS(v0, BLUE);
				// we reserve an index for v which is the caller of v0
				int v;

				// With no service bit on the red-right entry, that entry holds an index whose
				// black-right neighbour is the incoming blue neighbour of v0.
				if (cds.getT(v0, RED, RIGHT)==0) {
					// first blue child, which is not necessarily the successor
					// we look for freeIndex
					int freeIndex = cds.getU(v0, RED, RIGHT);
					v = cds.getU(freeIndex, BLACK, RIGHT); // the black right neighbor of freeIndex is the incoming neighbor of v0
				} else {
					// get the incoming neighbor of v0 from the red right entry
					v = cds.getU(v0, RED, RIGHT);
				}
				
				// set the incoming neighbor of v0 as v (it could be the predecessor of v0)
				cds.setU(v, v0, BLUE, RIGHT);
				
				// the established neighbor is now v
				int w = v; // the current vertex
				int numberChildren = 1; // the current number of blue children

				do
				{
					if (cds.getS(w, RED) == 1) {
						// the next vertex is the successor of w
						v = w + 1;
					} else {
						v = cds.getU(w, BLACK, RIGHT);
					}

					// we override the neighbor which is the caller of w
					cds.setU(w, v, BLUE, LEFT);

					// For v0 = 1, reaching n-1 closes the outer face; w = -1 stops the loop
					// because v is never -1.
					if (v0 == 1 && v==nVertices-1) {
						cds.setU(v, w, BLUE, RIGHT);	// this information is useful when v0=1 to encode the root edges
						cds.setT(w, BLUE, LEFT);
						cds.setT(v, BLUE, RIGHT); // -1 is considered as a vertex in the decoding process
						numberChildren++;
						w = -1;
					}
					else if (!this.isLastBlueChild(w, v0)) {
						 // w is not the last blue child of caller(w) 
						cds.setU(v, w, BLUE, RIGHT);
						cds.setT(w, BLUE, LEFT);
						cds.setT(v, BLUE, RIGHT); // maybe not accurate
						// add the new child
						numberChildren++;
						 //the current vertex w becomes v; we continue the same process
						w = v;
					} else  {
						 // we have finished with the blue tree of v0
						w = -1;
					}
				}
				while (w==v);
			}
		}
	}
	
	// when v0 is the root or a black tree
	// w is a child of v0 or a vertex inserted in the blue tree
	private boolean isLastBlueChild(int w, int v0) {
		// The slot of n-1 under vertex 1 is always treated as the final child.
		if ((v0 == 1 && w == (nVertices-1))) {
			// this is a reserved place for the insertion of the unique child rightChild[v0]
			return true;
		}
		// w is NOT an inserted vertex
		if (cds.getS(w, RED)==0) {
			// the black right neighbor of w is v0
			if (cds.getU(w, BLACK, RIGHT)==v0) {
				return true;
			} else return false;
		} else {
			// For a vertex with the red service bit, the successor w+1 decides whether further
			// blue children follow.
			if (cds.getU(v0, BLACK, LEFT) != w+1) {
				return false;
			} else {
				if (cds.getU(w+1, BLACK, RIGHT) == v0) return false;
				else return true;
			}
		}
	}
	
	private void setRedEdgesOuterFace() {
		// we set the incoming red neighbor of 2
		cds.setU(1, 2, RED, RIGHT);
		cds.setT(1,RED,RIGHT);
		cds.setT(2,RED,LEFT);

		// we set 1 as a red child of "n-1"
		cds.setU(1, nVertices-1, RED, LEFT);
		cds.setT(1,RED,LEFT);
		cds.setU(nVertices-1, 1, RED, RIGHT);
		cds.setT(nVertices-1,RED,RIGHT);
		
		// we "push" back 0 as a real vertex and we do not care of the set of right child  
		cds.setS(0, RED);
		cds.setSFalse(1,RED); // just in case
	}
	
	private void setBlueEdgesOuterFace() {
		cds.setU(nVertices-1, 1, BLUE, LEFT);
	}

	/**
	 * Check the consistency of blue trees after construction
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean checkBlueInDegrees() {
		System.out.print("	 Checking construction blue tree (incoming blue degrees)...");
		int degree = 0;
		for(int i = 0; i < nVertices; i++) {
		}
		// The loop body is empty, so degree stays 0 and this passes only when nVertices is 2.
		if (degree==nVertices-1-1) {
			System.out.println("ok");
			return true;
		} else {
			System.out.println("error +(" + degree +")");
			return false;
	}	
	}
}
