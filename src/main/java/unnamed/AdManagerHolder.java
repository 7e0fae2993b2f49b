package unnamed;

/**
 * Holds the process's one AdManager.
 */
public class AdManagerHolder {
    /**
     * Built when the class is first touched, so every get() returns the same manager.
     */
    private static final AdManager INSTANCE = new UpltvAdManager();

    public static AdManager get() {
        return INSTANCE;
    }
}
