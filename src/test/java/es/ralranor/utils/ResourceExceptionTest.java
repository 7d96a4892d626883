/*
 * Checks that ResourceException keeps its resource key, parameters and cause. Its message is built
 * from the key and the parameter list.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ResourceExceptionTest {

	@Test
	void carriesKeyParametersAndCause() {
		ResourceException e = new ResourceException("k", 1, "two");
		assertEquals("k", e.getResourceKey());
		assertArrayEquals(new Object[] { 1, "two" }, e.getParameters());
		// The message shows the key, then the parameters in brackets, comma separated.
		assertEquals("resourceKey=k, parameters=[1, two]", e.getMessage());
		assertEquals("resourceKey=k, parameters=[one]", new ResourceException("k", "one").getMessage());

		IOException cause = new IOException();
		// A throwable passed second is taken as the cause rather than a parameter, and with no
		// parameters the list is empty.
		ResourceException caused = new ResourceException("k", cause);
		assertSame(cause, caused.getCause());
		assertEquals("resourceKey=k, parameters=[]", caused.getMessage());
		ResourceException causedWithParameter = new ResourceException("k", cause, "p");
		assertSame(cause, causedWithParameter.getCause());
		assertArrayEquals(new Object[] { "p" }, causedWithParameter.getParameters());
	}
}
