/*
 * Checks that syncCollections makes a destination list match a list of changes. Matched
 * destinations are updated in place, unmatched destinations are removed and unmatched changes
 * create new entries. A listener is told of each removal and addition.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CollectionsSyncTest {

	@Test
	void removesMergesAndCreatesDestinations() {
		StringBuilder kept = new StringBuilder("a0");
		List<StringBuilder> destinations = new ArrayList<>(List.of(kept, new StringBuilder("c0")));
		List<String> events = new ArrayList<>();
		// Destinations match changes by first letter. So a0 is updated to a1 in the same object,
		// and c0 has no change and is removed. b1 has no destination, so the merge function
		// receives null and builds a new one.
		CollectionsSync.syncCollections(destinations, List.of("a1", "b1"),
				(change, destination) -> destination.charAt(0) == change.charAt(0),
				(change, destination) -> destination == null ? new StringBuilder(change) : destination.replace(0, 2, change),
				new CollectionsSync.Listener<StringBuilder>() {
					public void removed(StringBuilder destination) {
						events.add("removed " + destination);
					}

					public void added(StringBuilder destination) {
						events.add("added " + destination);
					}
				});
		assertEquals("[a1, b1]", destinations.toString());
		assertSame(kept, destinations.get(0));
		// The in-place update of a0 is not reported, and here the removal is reported before the
		// addition.
		assertEquals(List.of("removed c0", "added b1"), events);
	}

	@Test
	void defaultComparatorUsesEquals() {
		List<String> destinations = new ArrayList<>(List.of("x", "y"));
		// Without a comparator, matching uses equals, so x is removed, y kept and z added; the
		// merge function just returns the change.
		CollectionsSync.syncCollections(destinations, List.of("y", "z"), (String change, String destination) -> change);
		assertEquals(List.of("y", "z"), destinations);
	}
}
