package jalsaRo.test;

/**A few utility methods to measure the memory consumption of a data structure
 * 
 *
 */

public class MemoryBenchmark {
	
	private static final double MEGABYTE = 1024L * 1024L;
	
	public static double bytesToMegabytes(long bytes){
		// Truncates to two decimals rather than rounding: 1000000 bytes gives 0.9536... MB, then
		// 95 after the cast, and finally 0.95.
		return ((long)((bytes / MEGABYTE) * 100)/100.0);
	}
	
	/** print quantity of memory used
	 * 
	 * @param memory
	 * @param msg
	 */
	public static void printMemory(long memory, String msg){
		if (msg==null){
			System.out.println("    memory : " + bytesToMegabytes(memory) + " MB (" + memory + " bytes)");
		}
		else{
			System.out.println(msg + "    memory : " + bytesToMegabytes(memory) + " MB (" + memory + " bytes)");
		}
	}	
	
	/**
	 * Get the current size of used memory
	 * @return memory (in bytes) 
	 */
	public static long getUsedMemory(){
		final Runtime RUNTIME = Runtime.getRuntime();
		// Requests a collection first, so garbage that can already be freed is not counted as
		// used. The JVM may ignore the request.
		RUNTIME.gc();
		long usedMemory = RUNTIME.totalMemory() - RUNTIME.freeMemory();
		return usedMemory;
	}
	
	/**Get the size of free memory currently
	 * 
	 * @return
	 */
	public static long getFreeMemory(){
		final Runtime RUNTIME = Runtime.getRuntime();
		RUNTIME.gc();
		return RUNTIME.freeMemory();
	}

}
