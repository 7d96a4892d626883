/*
 * Checks that Serializer can turn a list of non-ASCII text, an integer and a double into text and
 * back into an equal list.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SerializerTest {

	@Test
	void roundTripsThroughBase64Text() throws Exception {
		ArrayList<Object> value = new ArrayList<>(List.of("a\u00f1", 1, 2.5));
		String text = Serializer.toString(value);
		assertEquals(value, Serializer.fromString(text));
	}
}
