package unnamed;

/**
 * The device-state service of AnalyticsEnvironment. It keeps the environment it was built for; no
 * other member of it is called yet.
 */
public class DeviceState {
    final AnalyticsServices env;

    public DeviceState(AnalyticsServices env) {
        this.env = env;
    }
}
