/*
 * Process-wide singleton list of NamedConfig entries that are looked up by name. A lookup can
 * create a missing entry, and mergeAll combines each inheriting config's rules, filters and
 * options with those of its parent.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class ItemRegistry {
    private ArrayList<NamedConfig> items = null;
    private static ItemRegistry instance = null;

    private ItemRegistry() {
        this.items = new ArrayList();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ItemRegistry getInstance() {
        if (instance == null) {
            instance = new ItemRegistry();
        }
        return instance;
    }

    public void mergeAll() {
        // The loop runs over a copy because getOrCreate may append a missing parent to items,
        // which would break an iterator over the live list; any parent added this way is not
        // visited in this pass.
        for (NamedConfig config : new ArrayList<>(this.items)) {
            if (config.isInheriting() && !TextUtils.isEmpty(config.getParentName())) {
                NamedConfig parent = this.getOrCreate(config.getParentName());
                config.setRules(ConfigMerger.merge(config.getRules(), parent.getRules()));
                config.setFilters(ConfigMerger.merge(config.getFilters(), parent.getFilters()));
                config.setOptions(ConfigMerger.merge(config.getOptions(), parent.getOptions()));
            }
        }
    }

    public boolean contains(String key) {
        for (NamedConfig item : this.items) {
            if (item.getName().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A linear scan by name; if no item matches, a new NamedConfig is appended, so later calls
     * with the same name return that same instance.
     */
    public NamedConfig getOrCreate(String key) {
        for (NamedConfig item : this.items) {
            if (item.getName().equals(key)) {
                return item;
            }
        }
        NamedConfig item = new NamedConfig(key);
        this.add(item);
        return item;
    }

    public void add(NamedConfig config) {
        if (config != null) {
            this.items.add(config);
        }
    }
}
