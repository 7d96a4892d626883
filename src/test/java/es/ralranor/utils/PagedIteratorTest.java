/*
 * Tests PagedIterator, which reads items one chunk at a time. It calls a provider with a first
 * index and a maximum count for each chunk.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PagedIteratorTest {

	private static final List<Integer> ITEMS = List.of(1, 2, 3, 4, 5, 6, 7);

	private final List<String> calls = new ArrayList<>();

	/**
	 * Serves up to seven items and logs each request as first+max; indexes past the end give an
	 * empty sublist.
	 */
	private final BiFunction<Integer, Integer, List<Integer>> provider = (first, max) -> {
		calls.add(first + "+" + max);
		return ITEMS.subList(Math.min(first, 7), Math.min(first + max, 7));
	};

	@Test
	void forEachAndStreamReadEveryChunkInOrder() {
		PagedIterator<Integer> iterator = PagedIterator.chunkSize(3).of(provider);
		List<Integer> read = new ArrayList<>();
		iterator.forEach(read::add);
		assertEquals(ITEMS, read);
		// With chunk size 3 over seven items, chunks start at 0, 3 and 6. The third returns only
		// one item, and that short chunk ends the reading without a fourth request.
		assertEquals(List.of("0+3", "3+3", "6+3"), calls);
		assertEquals(ITEMS, iterator.stream().collect(Collectors.toList()));
	}

	@Test
	void refusesZeroChunkSizeAndNullChunks() {
		assertThrows(IllegalArgumentException.class, () -> PagedIterator.chunkSize(0).of(provider));
		// A zero chunk size is rejected while building, but a provider that returns null fails
		// only once iteration asks it for a chunk.
		assertThrows(IllegalArgumentException.class, () -> PagedIterator.of((first, max) -> null).forEach(item -> { }));
	}
}
