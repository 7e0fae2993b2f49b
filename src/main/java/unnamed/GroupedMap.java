package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a key to a group of values. get takes one value out of the key's group; removeLast takes
 * one out of the least recently used group. A key passed in and not kept (every get, and a put to
 * an existing group) is handed back to its pool through execute.
 */
class GroupedMap<K extends Task, V> {
    /**
     * Access order: every get or put moves a key's group to the end, so iteration starts at the
     * least recently used group.
     */
    private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

    public void put(K key, V value) {
        List<V> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(key, group);
        } else {
            // The group already has its key, so the new key object goes back to its pool.
            key.execute();
        }
        group.add(value);
    }

    public V get(K key) {
        List<V> group = groups.get(key);
        // The passed key is never stored, so it goes back to the pool whether or not a value is
        // found.
        key.execute();
        // Takes the newest value of the group; an empty group stays in the map until removeLast
        // clears it.
        return group == null || group.isEmpty() ? null : group.remove(group.size() - 1);
    }

    /**
     * Groups left empty are dropped here, and their kept keys go back to the pool.
     */
    public V removeLast() {
        Iterator<Map.Entry<K, List<V>>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<K, List<V>> entry = it.next();
            List<V> group = entry.getValue();
            if (!group.isEmpty()) {
                return group.remove(group.size() - 1);
            }
            // Only empty groups are dropped, and only when met before a group that still has a
            // value.
            it.remove();
            entry.getKey().execute();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedMap( ");
        for (Map.Entry<K, List<V>> entry : groups.entrySet()) {
            sb.append('{').append(entry.getKey()).append(':').append(entry.getValue().size()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}
