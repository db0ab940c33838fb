package arrays.test;

import arrays.TableNoAdditionalServiceBits;

public class Test {
	
	/** show memory of the system
	 * 
	 */
	public static void showMemory()
	{
		// Prints kilobytes; free memory counts the free part of the current heap plus the part not
		// yet allocated up to max.
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory(); 
		long allocatedMemory = runtime.totalMemory(); 
		long freeMemory = runtime.freeMemory();
		System.out.print("free memory: "+ (freeMemory / 1024)); 
		System.out.print(", allocated: "+(allocatedMemory / 1024)); 
		System.out.print(", max: "+(maxMemory / 1024)); 
		System.out.println(", total free memory: "+ ((freeMemory + (maxMemory - allocatedMemory)) / 1024)); 
	}

	
	/** measure the time needed to write and read an array of longs
	 * 
	 * @param n    size of the array
	 */
	public static void benchmarkArrays(int n)
	{
		long time0 = System.currentTimeMillis();
		long[] longT = new long[n];
		int repeat = 50;
		for (int j=0; j<repeat; j++)
			for (int i=0;i<n;i++)
				longT[i] = i+2458787874983L; // just a rough estimation to test memory usage

		long time1 = System.currentTimeMillis();
		for (int j=0; j<repeat; j++)
			for (int i=0;i<n;i++)
			{
				// The value read is never used, so the JIT may drop this loop and the read time
				// can come out near zero.
				long longV = longT[i]; // just a rough estimation to test memory usage
			}

		long time2 = System.currentTimeMillis();

		// The difference in ms is divided by 1000 and by repeat, giving seconds per pass.
		System.out.println("time: "+(time1-time0)/1000.0/repeat);
		System.out.println("time: "+(time2-time1)/1000.0/repeat);

		System.out.println("test done");
	}
	

	static int logBase2(int n)
	{
		// Floor of log2 through base-10 logarithms; n=1000000 gives 19, and n=0 gives a non-finite
		// result.
		return (int) (Math.log10(n) / Math.log10(2));
	}


	public static void correctnessArrays()
	{
		System.out.println("Testing Array coorectness");

		int n = 1000000;
		TableNoAdditionalServiceBits table = new TableNoAdditionalServiceBits(n);

		
		for (int i=0; i<n; i++)
		{
			// set overwrites the slot, so the service bits have to be set after it.
			table.set(i,i);
			if (i % 3 == 0)
				table.setFirstServiceBit(i);
			if (i % 4 == 0)
				table.setSecondServiceBit(i);
		}
		System.out.println("reference size: "+logBase2(n));
		System.out.println("test done");
	}
	
	/** only prints the start and end messages of the BitSet comparison
	 * 
	 * @param n    size of the bitset
	 * @param k    unused
	 */
	public static void benchmark(int n, int k)
	{
		System.out.println("Comparing BitSet implementations");
		System.out.println("test done");
	}

	
	
	public static String booleanToString(boolean[] t)
	{
		String res="";
		for (int i=0; i<t.length;i++)
			if (t[i])
				res = res + 1;
			else
				res = res + 0;
		return res;
	}
	
	public static void main (String[] args)
	{
		int n = 1000000;
		benchmarkArrays(n);
		correctnessArrays();
	}

}
