/*
 * Two console checks of TableWithTwoServiceBits: testTable fills a table and prints every element,
 * while testReferenceAndBitsManipulation packs random reference and bit pairs and prints each
 * beside what is extracted back, so the two sides should match. main runs only the second check,
 * with 100 pairs and references below 10000.
 */
package arrays.test;

import arrays.TableWithTwoServiceBits;

public class TestArrayWithServiceBits
{
	public static void testTable(int n)
	{
		System.out.println("Testing table with 2 service bits (implemented via shift and mask operations");
		
		TableWithTwoServiceBits t = new TableWithTwoServiceBits (n);
		
		for (int i=0; i<n; i++)
		{
			t.set(i,i);
			if (i % 2 == 1)
				t.setFirstServiceBit(i);
			// Every slot gets the second bit and odd slots also get the first, so slot 3 prints
			// (3,1,1) and slot 2 prints (2,1,0).
			t.setSecondServiceBit(i);
		}
		for (int i=0; i<n; i++)
			System.out.println(t.elementToString(i));
	}

	public static void testReferenceAndBitsManipulation(int n, int maxRange)
	{
		System.out.println("Testing manipulation of bits and references");
		
		// putting reference into final integer representation and extracting the reference back
		TableWithTwoServiceBits table = new TableWithTwoServiceBits (n);
			
		for (int i=0; i<n; i++)
		{
			int reference = (int) (Math.random()*maxRange);
			// Truncating Math.random()*4 gives 0 to 3, the full two-bit range; reference 25 with
			// bits 2 packs to 102 and comes back as (25,2).
			int serviceBits = (int) (Math.random()*4);
			System.out.print("("+reference+","+serviceBits+")");
				
			// the following operations enable to manipulate the service bits and reference bits
			int v = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(reference,serviceBits);
			int extractRef =   TableWithTwoServiceBits.extractReferenceFromInteger(v);  // bit shift 
			int extractBits =  TableWithTwoServiceBits.extractTwoServiceBitsFromInteger(v);  // logical and (&)
				
			System.out.print(" ---> ("+extractRef+","+extractBits+")");
			System.out.println();
		}
	}
	
	public static void main (String[] args)
	{
		testReferenceAndBitsManipulation(100,10000);
	}

}
