/*
 * Checks that PathChecker matches paths against its prefixes only at whole segments, and rejects a
 * prefix without a leading slash.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PathCheckerTest {

	@Test
	void inPathMatchesWholeSegments() {
		PathChecker checker = new PathChecker("/a/b", "/x/");
		assertTrue(checker.inPath("/a/b"));
		assertTrue(checker.inPath("/a/b/c"));
		assertTrue(checker.inPath("/x/y"));
		// /a/bc begins with the characters /a/b but not with the whole segment, so it does not
		// match.
		assertFalse(checker.inPath("/a/bc"));
		assertFalse(checker.inPath("/a"));
		assertThrows(RuntimeException.class, () -> new PathChecker("a/b"));
	}
}
