package arrays;

/**
 * Int stack contract; the implementations here throw Error when pop or top is called on an empty
 * stack and when push is called on a full one.
 */
public interface StackInterface {

	/** push value v onto the stack
	 * 
	 * @param v value to push
	 */
	public void push(int v);

	/** returns the value contained on top of the stack and remove the top from the stack
	 * 
	 * @return value popped from the stack
	 */
	public int pop();

	/** return the value on top of the stack
	 * 
	 * @return value the value on top of the stack
	 */
	public int top();

	/** return the size (number of items) of the stack
	 * 
	 * @return number of items in the stack
	 */	
	public int size();
	
	/** reset the stack (remove all items)
	 * 
	 */	
	public void reset();

	/** test whether the stack is empty
	 * 
	 * @return boolean
	 */
	public boolean isEmpty();


}
