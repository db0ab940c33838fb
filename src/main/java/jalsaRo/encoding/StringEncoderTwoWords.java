package jalsaRo.encoding;

import Jcg.util.BitSet32;

import arrays.ArrayBasedStack;

/**
 * To store the encoding of the binary string code of a mesh.
 * Used to encode and decode meshes with red and black strings.
 * Based on BitSet32 objects.
 *
 */
public class StringEncoderTwoWords{

	/**
	 * The word sizes follow from n. With n = 5 the red word has 2*(5-1) = 8 bits, which is four
	 * '(' and four ')'. The black word has 2*5-4 = 6 bits: n-3 = 2 ones and n-1 = 4 zeros.
	 */
	public final int n; //number of vertices of the mesh
	private int nRed; //size of the red word in bits
	private int nBlack;//size of the black word in bits
	public BitSet32 redWord;
	public BitSet32 blackWord;
	private int redCount = 0;
	private int blackCount = 0;

	public StringEncoderTwoWords(int n){
		this.n = n;
		this.nRed = (2*(n-1));
		this.nBlack = (2*n) - 4;

		redWord = new BitSet32(nRed);
		blackWord = new BitSet32(nBlack);
	}
	

	
	/**
	 * Wraps words that already exist for reading. The given BitSet32 objects are shared by
	 * reference, not copied, and both positions start at bit 0.
	 */
	public StringEncoderTwoWords(BitSet32 red, BitSet32 black, int n){
		this.n = n;
		this.nRed = (2*(n-1));
		this.nBlack = (2*n) - 4;

		redWord = red;
		blackWord = black;
	}

	/**
	 * Set the current positions to 0 in both words.
	 */
	public void resetGlobalCounters(){
		redCount = 0;
		blackCount = 0;
	}

	/**
	 * add a char '(' or ')' to the red string
	 * 1 is for '(' and 0 is for ')'
	 * @param c
	 */
	public void addRedChar(int c){
		// A value other than 1 only moves the position forward. The bit keeps whatever it already
		// held.
		if (c==1) {
			redWord.set(redCount);
		}
		redCount++;
	}

	/**
	 * Add a bit '0' or '1' to the black string
	 * @param c
	 */
	public void addBlackChar(int c){
		if (c==1) {
			blackWord.set(blackCount);
		}
		blackCount++;
	}

	/**
	 * add a block to the black string (degree bits '1' followed by a bit '0')
	 * @param degree
	 */
	public void addBlackBlock(int degree){
		for (int i=0; i<degree; i++){
			blackWord.set(blackCount);
			blackCount++;
		}
		blackCount++;//skip the '0' bit (already at 0)
	}

	/**
	 * read and return the value of the next red char
	 * return -1 when the end of the string is reached
	 * @return
	 */
	public int readNextRedChar(){
		// Once the end is reached, the position stops moving, so every later call also returns -1.
		if (redCount >= nRed){
			return -1;
		}
		int result = redWord.getBit(redCount);
		redCount++;
		return result;
	}

	/**
	 * read the degree of the next vertex in the black word
	 * (the degree of the vertex is the number of consecutive bits '1' preceding the next '0')
	 * @return degree of the vertex (number of consecutive bits '1' preceding the next '0')
	 */
	public int readNextBlackBlock(){		
		int degree = 0;
		// The bound stops a run of '1' bits at the end of the word. Reading 1,1,0 from position 0
		// returns 2 and leaves the position at 3.
		while ((blackCount < nBlack) && (blackWord.getBit(blackCount)==1)){
			degree++;
			blackCount++;
		}
		blackCount++; //skip the final zero bit
		return degree;
	}


	/**
	 * For testing and debugging
	 * Return the red and black words as string 
	 */
	@Override
	public String toString(){
		String result = "";
		for (int i=0; i<nRed; i++){
			if (redWord.getBit(i)==1){
				result = result + "(";
			}
			else{
				result = result + ")";
			}
		}
		result = result + "\n";

		for (int i=0; i<nBlack; i++){
			result = result + blackWord.getBit(i);
		}
		return result;
	}
	
	/**Return the red word as a string
	 * 
	 * @return string s.t. s[i] = '(' or ')'
	 */
	public String getRedWord(){
		char[] symbols = new char[nRed];
		for (int i=0; i<nRed; i++){
			if (redWord.getBit(i)==1){
				symbols[i] = '(';
			}
			else{
				symbols[i] = ')';
			}
		}
		return new String (symbols, 0, nRed);
	}

	
	/**Return the black word as a string
	 * 
	 * @return string s.t. s[i] = '0' or '1'
	 */
	public String getBlackWord(){
		char[] symbols = new char[nBlack];
		for (int i=0; i<nBlack; i++){
			if (blackWord.getBit(i)==1){
				symbols[i] = '1';
			}
			else{
				symbols[i] = '0';
			}
		}
		String result = new String (symbols, 0, nBlack);
		return result;
	}

	/**
	 * return the maximum depth in the red word
	 * = max depth of red edges in the tree of the Schnyder wood
	 * @return
	 */
	public int getMaxDepthRed(){
		int max = 0;
		int depth = 0;
		// Depth goes up on '(' and down on ')', so the maximum only changes on '('. For "(()())"
		// the result is 2.
		for (int i=0; i<nRed; i++){
			if (redWord.getBit(i)==1){
				depth++;
				if (depth>max){
					max = depth;
				}
			}
			else{
				depth--;
			}			
		}	
		return max;
	}

	/**
	 * For debugging: check that the red word is valid
	 * (well-parenthesized parentheses expression)
	 * and that the black word contains the expected number of bits '1'
	 */ 
	public boolean check(){
		// A failure throws an Error instead of returning false, so the method only ever returns
		// true.
		System.out.print("Checking mesh encoding string: ");

		ArrayBasedStack stack = new ArrayBasedStack(2*(n-1));
		System.out.print("red word ");
		// The counter starts at 1, so after the loop it is one more than the number of '('. The
		// test below therefore expects n-1 opening parentheses.
		int countParenthesis = 1;
		for (int i=0; i<nRed; i++){
			if (redWord.getBit(i)==1){
				stack.push(countParenthesis);
				countParenthesis++;
			}
			else{
				stack.pop();
			}
		}
		if ((countParenthesis-1)!=(n-1)){
			throw new Error("Error: wrong number of vertices in the stack " + countParenthesis);
		}
		if (!stack.isEmpty()){
			throw new Error("Error: the word is not balanced (stack not empty)");
		}
		System.out.print(" (ok) - ");

		System.out.print("black word ");
		int count1 = 0;
		for (int i=0; i<nBlack; i++){
			count1 += blackWord.getBit(i);
		}
		// A valid black word holds exactly n-3 bits '1' out of its 2n-4 bits.
		if (count1 != (n-3)){
			throw new Error("Error: wrong number of '1' bits in the black string " + count1);		
		}	

		System.out.println("(ok) [max depth in red word = " + this.getMaxDepthRed() + "]");

		return true;
	}

}
