package jalsaRo.encoding;

import jalsaRo.test.MemoryBenchmark;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Sequential cursor over a byte array. byteCounter is the next byte to use and bitCounter the bit
 * inside it. Words are 4 bytes, most significant first. The array never grows, so the caller must
 * size it; writing past its end throws ArrayIndexOutOfBoundsException.
 */
public class BinaryEncoding {
	
	protected byte[] encoding;
	protected int byteCounter;
	protected int bitCounter;
		
	public BinaryEncoding() {
		encoding = null;
		byteCounter = 0;
		bitCounter = 0;
	}
	
	public BinaryEncoding(int size) {
		encoding = new byte[size];
		byteCounter = 0;
		bitCounter = 0;
	}
			
	/**
	 * Loads the whole file at once; both cursors start at the first byte.
	 */
	public BinaryEncoding(String filename) throws IOException {
		
		long memory0 = MemoryBenchmark.getUsedMemory();
		System.out.print("Reading binary file...");
		
		Path path = Paths.get(filename);
		encoding = Files.readAllBytes(path);
		
		long memory1 = MemoryBenchmark.getUsedMemory();
		System.out.println("done");
		MemoryBenchmark.printMemory(memory1-memory0, "[loadede binary compressed file in main memory]");
		
		byteCounter = 0;
		bitCounter = 0;
	}
	
	public void writeToFile(String filename) throws IOException {
		Path path = Paths.get(filename);
		Files.write(path, encoding);
	}
	
	public byte[] getNextWord() {
		byte[] result = new byte[4];
		result[0] = encoding[byteCounter];
		result[1] = encoding[byteCounter+1];
		result[2] = encoding[byteCounter+2];
		result[3] = encoding[byteCounter+3];
		byteCounter += 4;
		return result;
	}
	
	public void appendNextWord(byte[] word) {
		encoding[byteCounter] = word[0];
		encoding[byteCounter+1] = word[1];
		encoding[byteCounter+2] = word[2];
		encoding[byteCounter+3] = word[3];
		byteCounter += 4;
	}
	
	public int getNextInteger() {
		byte[] w = getNextWord();
		return fromByteArray(w);
	}
	
	/**
	 * Reads bits least significant first within each byte, and moves to the next byte after bit 7.
	 * Word reads ignore bitCounter, so a word read after a partial byte starts at that same byte.
	 */
	public int getNextBit() {
		// get byte
		byte b = encoding[byteCounter];
		// read bit
		int result = readBitInByte(b, bitCounter);
		bitCounter++;
		
		if(bitCounter % 8 ==0)  {
			bitCounter = 0;
			byteCounter++;
		}

		return result;				
	}
	
	/**
	 * i must be in 0..7. The shift sign-extends b, but the mask keeps only bit i.
	 */
	public int readBitInByte(byte b, int i) {				
		return (b>>i) & 1;
	}
	
	public byte setBitInByte(byte b, int i) {
		throw new Error("to be completed");
	}
	
	
	public void appendNextInteger(int v) {
		byte[] w = toByteArray(v);
		encoding[byteCounter] = w[0];
		encoding[byteCounter+1] = w[1];
		encoding[byteCounter+2] = w[2];
		encoding[byteCounter+3] = w[3];		
		byteCounter += 4;
	}
	
	public float getNextFloat() {
		byte[] w = getNextWord();
		float result = Float.intBitsToFloat(fromByteArray(w));		
		return result;
	}
	
	/**
	 * Stores the raw IEEE 754 bits, so getNextFloat restores the same value. floatToIntBits folds
	 * every NaN into one canonical pattern.
	 */
	public void appendNextFloat(float x) {
		byte[] w = toByteArray( Float.floatToIntBits(x) );
		encoding[byteCounter] = w[0];
		encoding[byteCounter+1] = w[1];
		encoding[byteCounter+2] = w[2];
		encoding[byteCounter+3] = w[3];		
		byteCounter += 4;
	}
	
	/*
     * To convert the byte array to int we are reversing the shifting what 
     * we did at the time of converting int to byte stream.    
     *
     * What we are doing here is first masking all the bits except the byte 
     * what we want to convert by doing bitwise AND. 
     * Next we are shifting those bits to the left based on the size of 
     * integer. Once we have those 4 segments all we need to do is join them 
     * which we are doing by bitwise OR of those 4 segments.
     */
	public static int fromByteArray(byte[] bytes) {
		// bytes[0] needs no mask: its sign extension is pushed out by the 24-bit shift. Example:
		// {0x00,0x00,0x01,0x02} gives 258.
		return bytes[0] << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
	}

	/*
     * Splits the int into 4 bytes, most significant byte first,
     * by right-shifting the value by 24, 16, 8 and 0 bits.
     */
	public static byte[] toByteArray(int input) {
		return new byte[]{ 	(byte)(input >> 24), (byte)(input >> 16),
				(byte)(input >> 8), (byte)input };
	}
	

	private static byte[] fromIntArrayToByteArray(int[] bits) {
		int n = bits.length;
		int size = 4 * n;
		byte[] result = new byte[size];
		int count = 0;
		
		for(int i=0; i<n; i++) {
			int b = bits[i];
			byte[] bytes = toByteArray(b);
			result[count] = bytes[0];
			result[count+1] = bytes[1];
			result[count+2] = bytes[2];
			result[count+3] = bytes[3];
			count += 4;
		}
		
		return result;
	}
	
	public int getByteCounter() {
		return byteCounter;
	}
	
}
