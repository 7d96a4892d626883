/*
 * Checks how ClassUtils derives simple, full and package names from a class or a name string. It
 * also checks reading a classpath text document with its non-ASCII character intact.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ClassUtilsTest {

	@Test
	void namesOfClasses() {
		assertEquals("ClassUtils", ClassUtils.getClassName(ClassUtils.class));
		// A name without dots comes back as it is.
		assertEquals("Plain", ClassUtils.getClassName("Plain"));
		assertEquals("es.ralranor.utils.ClassUtils", ClassUtils.getFullClassName(ClassUtils.class));
		assertEquals("es.ralranor.utils", ClassUtils.getPackageName(ClassUtils.class));
		// A primitive class has no package, which gives an empty string rather than null.
		assertEquals("", ClassUtils.getPackageName(int.class));
	}

	@Test
	void readsDocumentFromClassloaderOrFails() {
		assertEquals("h\u00e9llo\n", ClassUtils.readDocumentFromClassloader("es/ralranor/utils/document.txt"));
		// A missing resource raises a RuntimeException that names the document.
		RuntimeException e = assertThrows(RuntimeException.class, () -> ClassUtils.readDocumentFromClassloader("missing.txt"));
		assertEquals("Document missing.txt can't be loaded", e.getMessage());
	}
}
