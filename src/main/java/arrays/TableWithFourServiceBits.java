/*
 * Packs an int value and four flag bits into each slot: set shifts the value left by 4, leaving
 * bits 0 to 3 clear; each setBitN adds 1<<N; getBitN reads bit N; and elementAt shifts right by 4
 * to drop the flags. Because set overwrites the whole slot, the flags of a slot must be set after
 * its value. main fills 100 slots and prints them.
 */
package arrays;

public class TableWithFourServiceBits
{
	public int nElements;         // number of elements in the table
	public int[] elements;        // each element in the table is represented using an integer
	                    // the four lowest bits are service bits
	                    //                the other bits represent the reference
	
	public TableWithFourServiceBits (int nElements)
	{
		this.nElements = nElements;
		elements = new int[this.nElements];
	}
	
	public int elementAt(int index)
	{
		return elements[index]>>4;
	}

	public void set(int index, int element)
	{
		// The shift drops the top four bits, so only values that fit in 28 signed bits come back
		// unchanged from elementAt, which uses >> and so keeps negatives.
		elements[index] = element<<4;
	}
	
	public int getBit0(int index)
	{
		return (elements [index]) & 1;  
	}

	public int getBit1(int index)
	{
		return (elements [index]>>>1) & 1;  
	}

	public int getBit2(int index)
	{
		return (elements [index]>>>2) & 1;  
	}

	public int getBit3(int index)
	{
		return (elements [index]>>>3) & 1;  
	}

	public void setBit0(int index)
	{
		// Adding rather than OR-ing assumes the bit is still 0; a second call on the same slot
		// would carry into bit 1.
		elements[index]=elements[index] + (1<<0);
	}

	public void setBit1(int index)
	{
		elements[index]=elements[index] + (1<<1);
	}
	public void setBit2(int index)
	{
		elements[index]=elements[index] + (1<<2);
	}
	public void setBit3(int index)
	{
		elements[index]=elements[index] + (1<<3);
	}

	public String elementToString(int i)
	{
		String result = elementAt(i)/3+"(";
		result += elementAt(i)+",";
		
		result += getBit0(i)+",";
		result += getBit1(i)+",";
		result += getBit2(i)+",";
		result += getBit3(i)+")";
		
		return result;
		
	}

	public static void main(String[] args)
	{
		int n = 100;
		TableWithFourServiceBits t = new TableWithFourServiceBits (n);
		
		for (int i=0; i<n; i++)
		{
			// For i=6 the value 13 is stored as 208, bits 0 and 1 make it 211, and the slot prints
			// as 4(13,1,1,0,0).
			t.set(i,2*i+1);
			if (i % 2 == 0)
				t.setBit0(i);
			if (i % 3 == 0)
				t.setBit1(i);
			if (i % 4 == 0)
				t.setBit2(i);
			if (i % 5 == 0)
				t.setBit3(i);
		}
		for (int i=0; i<n; i++)
		{
			System.out.println(t.elementToString(i));
		}
	}
	
	

}
