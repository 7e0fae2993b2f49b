package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ConfigMerger {
    /**
     * The parent's entries overlaid with the config's own, which win; null when both are null.
     */
    public static <K, V> Map<K, V> merge(Map<K, V> own, Map<K, V> parent) {
        // Returns a new map otherwise, so neither input is changed. Example: parent {a=1, b=2},
        // own {b=3} gives {a=1, b=3}.
        if (own == null && parent == null) {
            return null;
        }
        Map<K, V> merged = new HashMap<>();
        if (parent != null) {
            merged.putAll(parent);
        }
        if (own != null) {
            merged.putAll(own);
        }
        return merged;
    }
}
