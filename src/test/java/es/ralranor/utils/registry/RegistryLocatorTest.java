/*
 * Tests that registries return a stored locator for a key, fall back to the subclass's
 * newDefaultLocator when none is stored, and reject null keys and null values with
 * IllegalArgumentException.
 */
package es.ralranor.utils.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RegistryLocatorTest {

	@Test
	void classRegistryFallsBackToItsDefault() {
		ClassRegistryLocator<String> registry = new ClassRegistryLocator<String>() {
			@Override
			protected String newDefaultLocator(Class<?> c) {
				return "default " + c.getSimpleName();
			}
		};
		registry.set(String.class, "strings");
		assertEquals("strings", registry.get(String.class));
		// No entry is stored for Integer, so the overridden default builds one from the simple
		// class name.
		assertEquals("default Integer", registry.get(Integer.class));
		assertEquals("strings", registry.remove(String.class));
		// After remove returns the stored value, lookups for that key fall back to the default
		// again.
		assertEquals("default String", registry.get(String.class));
		// Without an override, the base default yields null.
		assertNull(new ClassRegistryLocator<String>().get(String.class));
		assertThrows(IllegalArgumentException.class, () -> registry.get(null));
		assertThrows(IllegalArgumentException.class, () -> registry.set(null, "x"));
		assertThrows(IllegalArgumentException.class, () -> registry.set(String.class, null));
	}

	@Test
	void registryLocatorSubclassKeepsLocatorsByKey() {
		RegistryLocator<String, Integer> lengths = new RegistryLocator<String, Integer>() {
			@Override
			protected Integer newDefaultLocator(String key) {
				return key.length();
			}
		};
		assertNull(lengths.set("a", 1));
		// set returns the previous value: null on the first store, then 1 when it is replaced by
		// 10.
		assertEquals(1, lengths.set("a", 10));
		assertEquals(10, lengths.get("a"));
		// The unset key "abc" gets its default, which is the string length 3.
		assertEquals(3, lengths.get("abc"));
		assertEquals(10, lengths.remove("a"));
		assertEquals(1, lengths.get("a"));
		assertThrows(IllegalArgumentException.class, () -> lengths.get(null));
		assertThrows(IllegalArgumentException.class, () -> lengths.set(null, 1));
		assertThrows(IllegalArgumentException.class, () -> lengths.set("a", null));
	}
}
