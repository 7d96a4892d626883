/*
 * Checks the Lists helpers that join lists with a separator and find the lowest and highest values
 * a function maps items to. It also checks that the lists they build are unmodifiable.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListsTest {

	@Test
	void concatenatesListsWithSeparator() {
		// The default separator is a semicolon and a space, null items print as null, and a null
		// list gives an empty string.
		assertEquals("1; 2", Lists.concatenateList(List.of(1, 2)));
		assertEquals("a,null", Lists.concatenateList(Arrays.asList("a", null), ","));
		assertEquals("", Lists.concatenateList(null, ","));
		assertEquals("a|b|c", Lists.concatenateLists("|", List.of("a", "b"), List.of("c")));
	}

	@Test
	void rangesGiveLowestAndHighest() {
		// Lengths 4, 3 and 6 give getA 3 as the lowest and getB 6 as the highest.
		Pair<Integer> ints = Lists.rangeInt(List.of("pear", "fig", "banana"), String::length);
		assertEquals(List.of(3, 6), List.of(ints.getA(), ints.getB()));
		Pair<Long> longs = Lists.rangeLong(List.of(5L, -2L, 9L), v -> v);
		assertEquals(List.of(-2L, 9L), List.of(longs.getA(), longs.getB()));
		// With only negative values the range is still -1.5..-0.5.
		Pair<Double> doubles = Lists.rangeDouble(List.of(-1.5, -0.5), v -> v);
		assertEquals(List.of(-1.5, -0.5), List.of(doubles.getA(), doubles.getB()));
		// An empty list has no range, so both ends come back null.
		Pair<Integer> empty = Lists.rangeInt(List.<String>of(), String::length);
		assertNull(empty.getA());
		assertNull(empty.getB());
	}

	@Test
	void ofGivesUnmodifiableLists() {
		assertEquals(List.of(), Lists.of());
		assertEquals(List.of("a"), Lists.of("a"));
		List<String> list = Lists.of("a", "b");
		assertEquals(List.of("a", "b"), list);
		assertThrows(UnsupportedOperationException.class, () -> list.add("c"));
	}
}
