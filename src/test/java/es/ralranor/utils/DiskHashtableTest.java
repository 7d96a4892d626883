/*
 * Exercises DiskHashtable, a map with Hashtable-style methods whose entries live under a
 * directory. It covers puts that return the previous value, gets, key and value enumerations,
 * removal, and reopening the same directory. It also covers clearing and deleting, keys whose hash
 * codes collide, and failed puts of unserializable objects. Keys with large and zero hash codes
 * are tested too.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskHashtableTest {

	/**
	 * Collects an enumeration into a set, since the order of keys and values is not part of what
	 * is checked.
	 */
	private static Set<Object> all(Enumeration<?> e) {
		return new HashSet<>(Collections.list(e));
	}

	@Test
	void storesReadsEnumeratesAndDeletes(@TempDir File dir) throws IOException {
		// The table has to work even though the parent folders of its root do not exist yet.
		File root = new File(dir, "missing/table");
		DiskHashtable table = new DiskHashtable(root);
		assertTrue(table.isEmpty());
		assertNull(table.put("k", "v1"));
		assertEquals("v1", table.put("k", "v2"));
		assertNull(table.put(7, "seven"));
		assertEquals("v2", table.get("k"));
		assertTrue(table.containsKey(7));
		assertFalse(table.containsKey("absent"));
		assertEquals(2, table.size());
		assertFalse(table.isEmpty());
		assertEquals(Set.of("k", 7), all(table.keys()));
		assertEquals(Set.of("v2", "seven"), all(table.elements()));

		assertEquals("v2", table.remove("k"));
		assertNull(table.get("k"));
		assertNull(table.remove("k"));
		assertEquals(1, table.size());
		// A second instance over the same directory finds the entry, so the data is read from disk
		// rather than held by the first object.
		assertEquals("seven", new DiskHashtable(root).get(7));

		table.clear();
		assertTrue(table.isEmpty());
		assertNull(table.get(7));
		table.deleteTable();
		// deleteTable removes the root directory itself, not just its entries.
		assertFalse(root.exists());
	}

	@Test
	void collidingKeysAreChainedAndShiftedOnRemove(@TempDir File dir) throws IOException {
		DiskHashtable table = new DiskHashtable(dir);
		// "Aa", "BB" and "C#" share the hashCode 2112
		table.put("Aa", 1);
		table.put("BB", 2);
		table.put("C#", 3);
		// BB shares its hash with Aa and C#, yet replacing it returns its own old value, so
		// entries in a collision chain are told apart by equality.
		assertEquals(2, table.put("BB", 20));
		assertEquals(3, table.size());
		// Removing the first key of the chain must keep the later keys reachable with their
		// values.
		assertEquals(1, table.remove("Aa"));
		assertNull(table.get("Aa"));
		assertEquals(20, table.get("BB"));
		assertEquals(3, table.get("C#"));
		assertEquals(3, table.remove("C#"));
		assertEquals(20, table.get("BB"));
		assertEquals(1, table.size());
	}

	@Test
	void aFailedPutLeavesTheTableAsItWas(@TempDir File dir) throws IOException {
		DiskHashtable table = new DiskHashtable(dir);
		table.put("k", "v");
		// A key or value that cannot be serialized throws NotSerializableException, for both
		// replaced and new keys, and the stored entry and size stay as they were.
		assertThrows(NotSerializableException.class, () -> table.put("k", new Object()));
		assertThrows(NotSerializableException.class, () -> table.put("new", new Object()));
		assertThrows(NotSerializableException.class, () -> table.put(new Object(), "v"));
		assertEquals("v", table.get("k"));
		assertEquals(1, table.size());
	}

	@Test
	void everyHashGetsANineDigitLocation(@TempDir File dir) throws IOException {
		DiskHashtable table = new DiskHashtable(dir);
		table.put(999999999, "a");
		table.put(1000000000, "b");
		table.put(2000000001, "c");
		table.put(0, "d");
		assertEquals("a", table.get(999999999));
		assertEquals("b", table.get(1000000000));
		assertEquals("c", table.get(2000000001));
		assertEquals("d", table.get(0));
	}
}
