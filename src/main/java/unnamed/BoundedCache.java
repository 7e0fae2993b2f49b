/*
 * Holds up to maxSize key-value pairs in a list in insertion order and finds keys by linear
 * search. Once the list is full, put drops the oldest entries, and reads never change the order.
 * Every method synchronizes on the cache.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class BoundedCache<K, V> {

    private int maxSize;
    private final ArrayList<BoundedCache<K, V>.Entry<K, V>> entries = new ArrayList<>();

    private class Entry<K, V> {
        private K key;
        private V value;
    }

    BoundedCache(int maxSize) {
        // Zero or negative sizes fall back to 20.
        this.maxSize = maxSize <= 0 ? 20 : maxSize;
    }

    private synchronized V removeEntry(K key) {

        if (key == null) {
            return null;
        }

        Entry<K, V> entry = null;

        Iterator<BoundedCache<K, V>.Entry<K, V>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();

            if (entry == null) {
                // skip empty slots
            } else if (key.equals(entry.key)) {
                entries.remove(entry);
                break;
            } else {
                // Non-matching entries are reset so that, after the loop, entry is non-null only
                // when the key was found.
                entry = null;
            }
        }
        return entry != null ? entry.value : null;
    }

    synchronized V get(K key) {

        if (key == null){
            return null;
        }
        if (entries.size() == 0){
            return null;
        }

        for (Entry<K, V> entry : entries) {
            if (entry == null) {
                continue;
            }
            if (key.equals(entry.key))
                return entry.value;
        }
        return null;

    }

    synchronized V put(K key, V value) {

        if (key == null){
            return null;
        }

        // Removing an existing key first makes a re-put move it to the end: with maxSize 2 holding
        // a then b, put(a) gives b,a with no eviction, whereas put(c) would evict a and give b,c.
        removeEntry(key);

        // drop the oldest entries until there is room for the new one
        while (entries.size() != 0 && entries.size() >= maxSize) {
            entries.remove(0);
        }

        Entry<K, V> entry = new Entry<>();
        entry.value = value;
        entry.key = key;
        entries.add(entry);
        return entry.value;
    }

}
