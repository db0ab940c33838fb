/*
 * Tests the array stacks and the integer tables that keep service bits beside stored references.
 * Both stack kinds must pop in reverse order and throw Error when full or empty. Column stacks
 * must write only their own column of a shared table. Each table kind must return a stored value
 * unchanged after its bits are set.
 */
package arrays;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ArraysTest {

	@Test
	void stacksPopInReverseOrderAndRefuseFullAndEmpty() {
		// Both stacks hold three values. The column stack uses column 1 of a table of 3 columns
		// and 3 rows.
		StackInterface[] stacks = { new ArrayBasedStack(3), new ColumnArrayBasedStack(new int[12], 1, 3, 3) };
		for (StackInterface stack : stacks) {
			for (int v = 1; v <= 3; v++)
				stack.push(v);
			assertThrows(Error.class, () -> stack.push(4));
			assertEquals(3, stack.top());
			assertEquals(3, stack.pop());
			assertEquals(2, stack.pop());
			assertEquals(1, stack.size());
			stack.reset();
			assertTrue(stack.isEmpty());
			assertThrows(Error.class, stack::pop);
			assertThrows(Error.class, stack::top);
		}
	}

	@Test
	void columnStacksShareATableColumnByColumn() {
		int[] table = new int[12];
		ColumnArrayBasedStack left = new ColumnArrayBasedStack(table, 0, 3, 4);
		ColumnArrayBasedStack middle = new ColumnArrayBasedStack(table, 1, 3, 4);
		left.push(5);
		middle.push(6);
		middle.push(7);
		// left writes index 0, and middle writes index 1 and then 1 + 3 = 4. Each push steps by
		// the column count 3.
		assertArrayEquals(new int[] { 5, 6, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0 }, table);
		middle.reset();
		// Reset zeroes only middle's cells, so left's 5 at index 0 survives.
		assertArrayEquals(new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, table);

		// Both tables of the wrong size are refused: 10 ints for 3 columns of 3, and 12 ints for 3
		// columns of 5.
		assertThrows(Error.class, () -> new ColumnArrayBasedStack(new int[10], 0, 3, 3));
		assertThrows(Error.class, () -> new ColumnArrayBasedStack(new int[12], 0, 3, 5));
	}

	@Test
	void serviceBitsAreKeptApartFromTheReferences() {
		TableWithTwoServiceBits two = new TableWithTwoServiceBits(2);
		two.set(0, 1000);
		two.setSecondServiceBit(0);
		assertEquals(1000, two.elementAt(0));
		assertEquals(0, two.getFirstServiceBit(0));
		assertEquals(1, two.getSecondServiceBit(0));
		// Packing 1000 with both bits set must give back 1000 and the bit value 3.
		int packed = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(1000, 3);
		assertEquals(1000, TableWithTwoServiceBits.extractReferenceFromInteger(packed));
		assertEquals(3, TableWithTwoServiceBits.extractTwoServiceBitsFromInteger(packed));

		TableWithFourServiceBits four = new TableWithFourServiceBits(1);
		four.set(0, 1000);
		four.setBit1(0);
		four.setBit3(0);
		assertEquals(1000, four.elementAt(0));
		// Bits 1 and 3 were set, so reading bits 0 to 3 in order gives "0101".
		assertEquals("0101", "" + four.getBit0(0) + four.getBit1(0) + four.getBit2(0) + four.getBit3(0));

		TableNoAdditionalServiceBits none = new TableNoAdditionalServiceBits(1);
		none.set(0, 1000);
		none.setFirstServiceBit(0);
		assertEquals(1000, none.elementAt(0));
		assertEquals(1, none.getFirstServiceBit(0));
		// Only the first bit was set, so the second stays 0.
		assertEquals(0, none.getSecondServiceBit(0));
	}
}
