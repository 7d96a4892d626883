/*
 * Maps each class to a locator, keyed by its fully qualified name, so distinct Class objects
 * sharing a name share one entry. get falls back to newDefaultLocator on a miss, and set rejects
 * null arguments.
 */
package es.ralranor.utils.registry;

import java.util.HashMap;
import java.util.Map;

public class ClassRegistryLocator<T> {

    private final Map<String, T> classToLocator = new HashMap<>();

    @SuppressWarnings("unchecked")
    public T get(final Class<?> c) {
        if (c == null) {
            throw new IllegalArgumentException("type parameter cannot be null");
        }

        T locator = classToLocator.get(c.getName());
        if (locator == null) {
            // The default is not stored, so every miss calls newDefaultLocator again.
            locator = newDefaultLocator(c);
        }
        return locator;
    }

    protected T newDefaultLocator(final Class<?> c) {
        return null;
    }

    public final T remove(final Class<?> c) {
        // A null class throws NullPointerException from getName.
        return classToLocator.remove(c.getName());
    }

    public void set(final Class<?> c, final T locator) {
        if (locator == null) {
            throw new IllegalArgumentException("locator cannot be null");
        }

        if (c == null) {
            throw new IllegalArgumentException("Class cannot be null");
        }

        classToLocator.put(c.getName(), locator);
    }
}
