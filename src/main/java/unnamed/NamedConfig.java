package unnamed;

import java.util.Map;

/**
 * A named config; an inheriting one takes what it lacks of its rules, filters and options from the
 * config named as its parent.
 */
public class NamedConfig {
    private final String name;
    /**
     * Package-private with no setter, so only this package sets it; false until then.
     */
    boolean inheriting;
    /**
     * Null unless set from within the package.
     */
    String parentName;
    /**
     * The maps are stored as given, not copied: a caller's later changes to them show here, and
     * each is null until set.
     */
    private Map<String, String> rules;
    private Map<String, String> filters;
    private Map<String, String> options;

    public NamedConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isInheriting() {
        return inheriting;
    }

    public String getParentName() {
        return parentName;
    }

    public Map<String, String> getRules() {
        return rules;
    }

    public void setRules(Map<String, String> rules) {
        this.rules = rules;
    }

    public Map<String, String> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, String> filters) {
        this.filters = filters;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }
}
