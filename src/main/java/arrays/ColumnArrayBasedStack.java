package arrays;

/**
 * Stack stored in one column of a shared row-major table, so several stacks can share T, one
 * column each.
 */
public class ColumnArrayBasedStack implements StackInterface
{
	private int top;              // top position of the stack
	private final int maxSize;    // maximal size of the stack
	                              // the stack contains at most maxSize items
	private int[] A;              // the table in which the stack will be located
	private int nColumns;         // the number of columns in T
	private int column;           // the column that will contain this stack
	private int nLines;           // the number of lines in T
	
	/** @param T       the table in which the stack will be constructed
	 *  @param column  the index of the column (left most column corresponds to index 0)
	 *  @param nColumns the number of columns in T
	 *  @param maxSize the maximal number of items in the stack
	 */
	public ColumnArrayBasedStack(int[] T, int column, int nColumns, int maxSize)
	{
		this.maxSize = maxSize;
		A = T;
		top = -1;
		this.column = column; 
		this.nColumns = nColumns;   
		// Row count of T; with 12 cells and 3 columns there are 4 rows, so at most 4 items fit per
		// column.
		nLines = (A.length)/nColumns;
		
		// The table length must be an exact multiple of nColumns, or the row arithmetic would be
		// off.
		if (A.length % nColumns != 0)
			throw new Error("Error: the number of columns is incorrect "+nColumns);	

		// Every item takes its own row, so maxSize must not be more than the row count.
		if (nLines < maxSize)
			throw new Error("Error: the memory allocated in T is too small ");	
	}

	/** push value v onto the stack
	 * 
	 * @param v value to push
	 */
	public void push(int v)
	{
		if (top == maxSize-1)
			throw new Error("Stack error: the stack is full");
		top++;
		// Row-major address: item top sits at row top, column column; with 3 columns, item 2 of
		// column 1 is at index 7.
		int index = nColumns*top+column;
		A[index] = v;    // note that values are stored on top of each other (each value is in a different line)
	}

	/** returns the value contained on top of the stack and remove the top from the stack
	 * 
	 * @return value popped from the stack
	 */
	public int pop()
	{
		if (!isEmpty())
		{
			// Same address as push used, so pop reads the cell that the last push wrote.
			int index = nColumns*top+column;
			int result = A[index];
			top--;
			return result;			
		}
		else 
			throw new Error("Stack error (pop call): stack empty"); 
	}

	/** return the value on top of the stack
	 * 
	 * @return value the value on top of the stack
	 */
	public int top()
	{
		if (!isEmpty())
		{
			int index = nColumns*top+column;
			return A[index];			
		}
		else 
			throw new Error("Stack error (pop call): stack empty");
	}
	
	/** return the size (number of items) of the stack
	 * 
	 * @return number of items in the stack
	 */	
	public int size()
	{
		return  top+1;
	}

	/** test whether the stack is empty
	 * 
	 * @return boolean
	 */
	public boolean isEmpty()
	{
		if (top == -1)
			return true;
		else
			return false;
	}
	
	/** reset the stack (remove all items)
	 * 
	 */	
	public void reset()
	{
		int n = maxSize;
		for (int i=0; i<n; i++) 
		{
			// Only the cells of this column are zeroed; the other stacks sharing T are not
			// touched.
			int index = nColumns*i+column;
			A[index] = 0;
		}
		top = -1;
	}
	
	/** return string representing the stack (from the top to the bottom)
	 * 
	 * @return a String
	 */	
	public String toString()
	{
		String result = "stack: ";
		if (isEmpty())
			return result+"empty";
		int n = size();
		for (int i=n-1; i>=0; i--)  // i goes from the top to the bottom
		{
			int index = nColumns*i+column;
			result = result + A[index]+"["+index+"] "; // show the index in which the item is located
		}
		return result;
	}
}
