package arrays;

/**
 * Fixed-capacity int stack; top is the index of the top item, -1 when empty, so size is top+1.
 */
public class ArrayBasedStack implements StackInterface
{
	private int top;              // top position of the stack
	private final int maxSize;    // maximal size of the stack
	private int[] A;               // memory that contains the stack
	
	/** constructor of a stack of size n 
	 * 
	 * @param size maximal size of the stack
	 */
	public ArrayBasedStack(int size)
	{
		maxSize = size;
		// create an array to handle the stack: the array has a size maxSize
		A = new int[maxSize];
		// top of -1 means empty, and the first push places its item at index 0.
		top = -1;
	}

	/** push value v onto the stack
	 * 
	 * @param v value to push
	 */
	public void push(int v)
	{
		// is there enough room in the stack?
		if (top == maxSize-1)
			throw new Error("Stack error: the stack is full"); // exception thrown if not enough room
		// update and place v at the top of the stack
		top++;
		// Increment before storing, so top always points at the last pushed value.
		A[top] = v;   
	}

	/** returns the value contained on top of the stack and remove the top from the stack
	 * 
	 * @return value popped from the stack
	 */
	public int pop()
	{
		if (!isEmpty())
		{
			int result = A[top];
			// The popped slot is not cleared; the old value stays in A until it is overwritten or
			// reset runs.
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
			return A[top];			
		}
		else 
			throw new Error("Stack error (pop call): stack empty");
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
	
	/** return the size (number of items) of the stack
	 * 
	 * @return number of items in the stack
	 */	
	public int size()
	{
		return  top+1;
	}
	/** reset the stack (remove all items)
	 * 
	 */	
	public void reset()
	{
		int n = maxSize;
		// Clears the whole capacity, not only the used part, so it costs O(maxSize) every time.
		for (int i=0; i<n; i++) A[i] = 0;		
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
		for (int i=0; i<n; i++)
			result = result + A[top-i] + " "; 
		return result;
	}
	
}
