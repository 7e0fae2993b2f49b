package unnamed;

/**
 * The device-state service of AnalyticsEnvironment. It keeps the environment it was built for.
 */
public class DeviceState {
    /**
     * Set once at construction and never replaced.
     */
    final AnalyticsServices env;

    public DeviceState(AnalyticsServices env) {
        this.env = env;
    }
}
