/*
 * Tests each PropertyOperation constant. Each takes the current value and an array of parameters
 * and returns the new value.
 */
package es.ralranor.utils.modifications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PropertyOperationTest {

	/**
	 * Gathers varargs into the Object array that operate expects.
	 */
	private static Object[] params(Object... params) {
		return params;
	}

	@Test
	void operationsChangeTheValue() {
		assertEquals(5, PropertyOperation.SET_VALUE.operate("old", params(5)));
		assertEquals("ab", PropertyOperation.ADD_LEFT.operate("b", params("a")));
		assertEquals("ba", PropertyOperation.ADD_RIGHT.operate("b", params("a")));
		// LEFT_PAD takes the target width as a string and pads with zeros, so 007 at width 5 gives
		// 00007, while a value already longer than the width is unchanged.
		assertEquals("00007", PropertyOperation.LEFT_PAD.operate("007", params("5")));
		assertEquals("123456", PropertyOperation.LEFT_PAD.operate("123456", params("3")));
		assertEquals("a+b+c", PropertyOperation.REPLACE.operate("a-b-c", params("-", "+")));
		assertEquals("", PropertyOperation.REMOVE.operate("x", params()));
	}

	@Test
	void caseOperationsKeepNullAndSpacing() {
		assertEquals("AB", PropertyOperation.TO_UPPER.operate("aB", params()));
		assertNull(PropertyOperation.TO_UPPER.operate(null, params()));
		assertEquals("ab", PropertyOperation.TO_LOWER.operate("aB", params()));
		assertNull(PropertyOperation.TO_LOWER.operate(null, params()));
		// Leading and repeated spaces are kept; only the first letter of the first word, or of
		// every word, is raised.
		assertEquals("  Hello  world", PropertyOperation.TO_UPPER_FIRST_LETTER_FIRST_WORD.operate("  hello  world", params()));
		assertEquals("", PropertyOperation.TO_UPPER_FIRST_LETTER_FIRST_WORD.operate("", params()));
		assertEquals(" A  B C", PropertyOperation.TO_UPPER_FIRST_LETTER_ALL_WORDS.operate(" a  b c", params()));
	}
}
