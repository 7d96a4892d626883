/*
 * Checks that the Args helpers return the value they are given when it passes. Otherwise they
 * throw IllegalArgumentException with a message that names the argument and its value. It also
 * checks that Assert fills placeholders in its message templates.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ArgsTest {

	/**
	 * Every failure must be an IllegalArgumentException whose message is the given text after the
	 * prefix "[Assertion failed] - ", so the tests only spell out the varying part.
	 */
	private static void fails(String message, Executable call) {
		assertEquals("[Assertion failed] - " + message, assertThrows(IllegalArgumentException.class, call).getMessage());
	}

	@Test
	void argsReturnValidValuesAndNameTheArgumentAndValueOtherwise() {
		assertEquals(3, Args.requireGreaterThanZero(3, "n"));
		assertEquals(0L, Args.requirePositiveValueOrZero(0L, "n"));
		assertEquals("s", Args.requireNotEmpty("s", "name"));
		// Zero is rejected here but accepted by requirePositiveValueOrZero above, which pins down
		// the boundary of each check; the int and long overloads share the same wording.
		fails("argument 'n' must be a value greater than zero but is 0", () -> Args.requireGreaterThanZero(0, "n"));
		fails("argument 'n' must be a value greater or equal than zero but is -1", () -> Args.requirePositiveValueOrZero(-1, "n"));
		fails("argument 'l' must be a value greater than zero but is -5", () -> Args.requireGreaterThanZero(-5L, "l"));
		fails("argument 'l' must be a value greater or equal than zero but is -2", () -> Args.requirePositiveValueOrZero(-2L, "l"));
		fails("name argument must not be null or an empty value", () -> Args.requireNotEmpty("", "name"));
		// Both an empty and a null string are rejected; when no name is given the message refers
		// to "argument's value".
		fails("argument's value must not be null or an empty value", () -> Args.requireNotEmpty((String) null));
		fails("'items' must have at least one item inside but is empty", () -> Args.requireNotEmpty(new ArrayList<>(), "items"));
		fails("items argument value must not be null", () -> Args.requireNotEmpty((List<?>) null, "items"));
		fails("argument's value must not be null", () -> Args.requireNonNull(null));
	}

	@Test
	void assertFormatsItsMessages() {
		// A non-null value comes back unchanged and its message template is never used.
		assertEquals("v", Assert.requireNonNull("v", "unused %s", "x"));
		fails("count is 3", () -> Assert.require(false, "count is %d", 3));
		fails("obj value must not be null", () -> Assert.requireNonNull(null, "obj"));
		fails("argument value must not be null", () -> Assert.notNull(null));
		fails("must be set", () -> Assert.notNull(null, "must be set"));
		fails("odd", () -> Assert.isTrue(false, "odd"));
		fails("this expression must be true", () -> Assert.isTrue(false));
	}
}
