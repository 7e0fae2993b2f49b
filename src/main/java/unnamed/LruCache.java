package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries and drops the least recently used first. onEvict hears of each
 * value that leaves: an evicted entry with its own key, a replaced value with the key passed to
 * put (the map keeps the key it already held).
 */
public class LruCache<K, V> {
    /**
     * Access order (true): every get or put moves the entry to the end, so iteration starts at the
     * least recently used.
     */
    private final LinkedHashMap<K, V> cache = new LinkedHashMap<>(16, 0.75f, true);
    private final int maxSize;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
    }

    protected void onEvict(K key, V value) {
        // Do nothing.
    }

    public V get(K key) {
        return cache.get(key);
    }

    public V put(K key, V value) {
        V old = cache.put(key, value);
        // Putting the very same value again replaces nothing, so onEvict is not called.
        if (old != null && old != value) {
            onEvict(key, old);
        }
        Iterator<Map.Entry<K, V>> it = cache.entrySet().iterator();
        // A maxSize of 0 or less evicts even the entry just put.
        while (cache.size() > maxSize && it.hasNext()) {
            Map.Entry<K, V> eldest = it.next();
            it.remove();
            onEvict(eldest.getKey(), eldest.getValue());
        }
        return old;
    }
}
