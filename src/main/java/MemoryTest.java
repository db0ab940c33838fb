/*
 * Measures how much used memory grows after allocating one array of a million doubles, then prints
 * that difference.
 */
import jalsaRo.test.MemoryBenchmark;

public class MemoryTest {
	
	public static void main(String argv[]){
		int size=1000000;
		long memory_0 = MemoryBenchmark.getUsedMemory();
		
		@SuppressWarnings("unused") 
		double coord[] = new double[size];
		
		long memory_1 = MemoryBenchmark.getUsedMemory();
		MemoryBenchmark.printMemory(memory_1-memory_0, "[memory allocation test]");
	}
}
