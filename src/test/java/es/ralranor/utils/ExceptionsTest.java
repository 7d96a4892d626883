package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ExceptionsTest {

	@Test
	void rootCauseIsTheInnermost() {
		IllegalStateException root = new IllegalStateException("root");
		// Follows the causes to the innermost one. An exception with no cause is its own root, and
		// null is refused.
		assertSame(root, Exceptions.getRootCause(new RuntimeException(new IOException(root))));
		assertSame(root, Exceptions.getRootCause(root));
		assertThrows(IllegalArgumentException.class, () -> Exceptions.getRootCause(null));
	}
}
