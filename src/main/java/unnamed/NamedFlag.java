package unnamed;

/**
 * Holds a name with an on/off state; both are set only in the constructor.
 */
public class NamedFlag {

    private String name;
    private boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
