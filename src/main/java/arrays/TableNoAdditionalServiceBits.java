package arrays;

/** Table of integer with no additional bits.
 * Two bits of each integer are used to store 2 service bits.
 *    bit 30 is firstServiceBit
 *    bit 29 is secondServiceBit
 *  
 * 
 */
public class TableNoAdditionalServiceBits
{
	public int nElements;         // number of elements in the table
	public int[] elements;        // each element in the table is represented using an integer
	                    // bits 30 and 29 are service bits
	                    //                the other bits represent the reference
	
	public static int firstServiceBit = 30;
	public static int secondServiceBit = 29;
	
	/**
	 * Clears bits 30 and 29 and keeps all other bits, the sign bit included.
	 */
	public static int elementMask = ~((1<<firstServiceBit)+(1<<secondServiceBit));  // mask used to remove the service bits of a reference
	                            // the service bits are replace by zeros
	
	/** constructor of the table with nElements elements
	 * 
	 * @param nElements total number of elements in the table
	 */	
	public TableNoAdditionalServiceBits (int nElements)
	{
		this.nElements = nElements;
		elements = new int[this.nElements];
	}
	
	/** return the element at position index in the table
	 * 
	 * @param index index of the element
	 * @return value of the elements with service bits removed
	 */	
	public int elementAt(int index)
	{                                       // removes the service bits of element index
		// Service bits are stripped on every read, so elementAt returns only the stored value.
		return elements[index] & elementMask;      // the 2 service bits are replaced by zeros
	}

	/** set **the value** of the element at position index in the table
	 * 
	 * @param index   index of the element
	 * @param element element to put in the array at index index
	 */	
	public void set(int index, int element)
	{
		// Stores element as given; any service bits already set at this index are overwritten.
		elements[index] = element;
	}
	
	public int getFirstServiceBit(int index)
	{
		int bit = firstServiceBit;   
		// The unsigned shift with & 1 yields 0 or 1 whatever the sign bit is.
		return (elements [index] >>> bit) & 1; 
	    // the service bit located at position bit of elements[index]
	    // the operation "& 1" makes sure that all bit but the last bit is equal to 0
	}

	public void setFirstServiceBit(int index)
	{
		int bit = firstServiceBit;     
		int bitmask = (1 << bit);    
		// OR sets the bit without changing the others, so calling it twice has no further effect.
		elements [index] = elements [index] | bitmask;  
	}


	public int getSecondServiceBit(int index)
	{
		int bit = secondServiceBit;   
		return (elements [index] >>> bit) & 1; 
	    // the service bit located at position bit of elements[index]
	    // the operation "& 1" makes sure that all bit but the last bit is equal to 0
	}

	public void setSecondServiceBit(int index)
	{
		int bit = secondServiceBit;     
		int bitmask = (1 << bit);    
		elements [index] = elements [index] | bitmask;  
	}



}
