package arrays;

/**
 * Same as the four-bit table with two flag bits: the value sits in bits 2..31.
 */
public class TableWithTwoServiceBits
{
	public int[] elements;        // each element in the table is represented using an integer
	                    // the two lowest bits are service bits
	                    //                the other bits represent the reference
	
	public TableWithTwoServiceBits (int nElements)
	{
		elements = new int[nElements];
	}
	
	public int elementAt(int index)
	{
		return elements[index]>>2;
	}

	public void set(int index, int element)
	{
		// Values must fit in 30 bits; the shift clears both flags.
		elements[index] = element<<2;
	}
	
	public int getFirstServiceBit(int index)
	{
		return (elements [index]) & 1;  
	}

	public int getSecondServiceBit(int index)
	{
		return (elements [index]>>>1) & 1;  
	}

	public void setFirstServiceBit(int index)
	{
		// Addition, not OR: a second call adds 1 again and carries into bit 1.
		elements[index]=elements[index] + (1<<0);
	}

	public void setSecondServiceBit(int index)
	{
		elements[index]=elements[index] + (1<<1);
	}

	public String elementToString(int i)
	{
		String result = "(";
		result += elementAt(i)+",";
		result += getSecondServiceBit(i)+",";
		result += getFirstServiceBit(i)+")";
		return result;
		
	}

	/** extract the 30 highest bits of an integer
	 * 
	 * @param v should be an integer built using the function storeReferenceAndServiceBitsIntoInteger
	 * @return the reference stored in v
	 */
	public static int extractReferenceFromInteger(int v)
	{
		// Inverse of storeReferenceAndServiceBitsIntoInteger: ref 5 with bits 3 makes 23, and
		// 23>>2 gives 5.
		return v>>2; // removes the two lowest bits (that are used to store service bits)
	}
	
	public static int extractTwoServiceBitsFromInteger(int v)
	{
		return v & 3; // 3 is 00000000000000000000000000000011 
		              // v & 3 simply keeps the two last bits of v and all other bits of v are replace by zeros
	}

	/** put the two service bits as bits 0 and 1 of position 0 (lowest bit) and 1 (second lowest bit)
	 *  update the result with this reference to an edge
	 * 
	 * @param ref reference to an edge
	 * @param serviceBits value of the two service bits
	 * @return the integer containing the reference and the service bits
	 */
	public static int storeReferenceAndServiceBitsIntoInteger(int ref, int serviceBits)
	{
		int result = ref << 2;
		// serviceBits must be in 0..3; larger values carry into the reference part.
		return result + serviceBits;
	}


}
