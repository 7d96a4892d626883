package es.ralranor.utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Responsible of keeping two collections with corresponding items
 * and differently implemented
 * 
 */
public class CollectionsSync {
	
	public static interface Merger<C, T> {

		/**
		 * Responsible of recording the changes reflected inside the change object into 
		 * the destination.
		 * 
		 * @param change object containing the changes to apply to the destination
		 * @param destination result of this operation will be stored on this reference object
		 * @return the merged object
		 */
		public T merge(C change, T destination);

	}

	public static interface Comparator<C, T> {

		public boolean bothAreTheSame(C change, T destination);

	}
	
	public static interface Listener<T> {
		
		void removed(T destination);
		
		void added(T changeDestination);
		
	}

	private static Comparator DEFAULT_COMPARATOR = new Comparator<Object, Object>() {

		@Override
		public boolean bothAreTheSame(Object change, Object destination) {
			// The default comparator calls equals on the change, so it suits only cases where
			// change and destination are comparable objects, and a null change throws.
			return change.equals(destination);
		}

	};

	/**
	 * Propagates items present in "changes" collection to the "destinations"
	 * collection.
	 * <p>
	 * If an object does not exist, it will be created on the destinations one. In case
	 * a change object has disappeared, the corresponding destination will be
	 * removed from the list.
	 * </p>
	 * 
	 * @param destinations collection representing the object's instances to be
	 * made equal to the changes on the other collection
	 * @param changes collection containing the changes to be made to destinations
	 * @param comparator it is used for determining whether a change has a counterpart
	 * on the destinations collection
	 * @param merger used for merging the changes to the specific destination instance
	 * 
	 */
	public static <C, T> void syncCollections(Collection<T> destinations, Collection<C> changes, Comparator<C, T> comparator, Merger<C, T> merger, Listener<T> listener) {
		// 1. Truncate the destinations collection to contain only objects with an existing change counterpart
		Iterator<T> it = destinations.iterator();
		while (it.hasNext()) {
			T destination = it.next();
			if (!isChangeObjectInDestination(destination, changes, comparator)) {
				it.remove();
				if (listener != null) {
					listener.removed(destination);
				}
			}
		}

		// 2. Iterate over the change objects and apply them on the result object
		for (C change : changes) {
			// search the result for the change object
			T result = searchDestinationForApplyChange(change, destinations, comparator);

			// If not found, create it and store it on the result array
			boolean creation = (result == null);
			// The merger receives null for a new entry and must return a new instance; that
			// instance is what gets added and reported.
			result = merger.merge(change, result);
			if (creation) {
				if (listener != null) {
					listener.added(result);
				}
				destinations.add(result);
			}
		}
	}
	
	/**
	 * Overloaded method for the default comparator implementation
	 */
	public static <C, T> void syncCollections(Collection<T> entities, Collection<C> changes, Merger<C, T> merger, Listener<T> listener) {
		syncCollections(entities, changes, DEFAULT_COMPARATOR, merger, listener);
	}

	/**
	 * Overloaded method without listener
	 */
	public static <C, T> void syncCollections(Collection<T> destination, Collection<C> changes, Comparator<C, T> comparator, Merger<C, T> merger) {
		syncCollections(destination, changes, comparator, merger, null);
	}

	/**
	 * Overloaded method without listener and with default comparator
	 */
	public static <C, T> void syncCollections(Collection<T> destination, Collection<C> changes, Merger<C, T> merger) {
		syncCollections(destination, changes, DEFAULT_COMPARATOR, merger, null);
	}

	private static <C, T> boolean isChangeObjectInDestination(T destination, Collection<C> changes, Comparator<C, T> comparator) {
		for (C change : changes) {
			if (comparator.bothAreTheSame(change, destination)) {
				return true;
			}
		}
		return false;
	}

	private static <C, T> T searchDestinationForApplyChange(C change, Collection<T> destinations, Comparator<C, T> comparator) {
		for (T destination : destinations) {
			if (comparator.bothAreTheSame(change, destination)) {
				return destination;
			}
		}
		return null;
	}

}
