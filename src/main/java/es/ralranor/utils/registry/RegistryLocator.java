/*
 * Same lookup-with-fallback as the class registry, but keyed by any K through equals and hashCode,
 * with access limited to subclasses and the package.
 */
package es.ralranor.utils.registry;

import java.util.HashMap;
import java.util.Map;

public class RegistryLocator<K, T> {

    private final Map<K, T> keyToLocator = new HashMap<>();

    protected T get(final K key) {
        if (key == null) {
            throw new IllegalArgumentException("key parameter cannot be null");
        }

        T locator = keyToLocator.get(key);
        if (locator == null) {
            // set never stores null, so null here always means no entry; the default is not
            // stored.
            locator = newDefaultLocator(key);
        }
        return locator;
    }

    @SuppressWarnings("unchecked")
    protected T newDefaultLocator(final K key) {
        return null;
    }

    protected final T remove(final K key) {
        return keyToLocator.remove(key);
    }

    protected final T set(final K k, final T locator) {
        if (locator == null) {
            throw new IllegalArgumentException("locator cannot be null");
        }

        if (k == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        // Returns the replaced locator, or null for a new key.
        return keyToLocator.put(k, locator);
    }
}
