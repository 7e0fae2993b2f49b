package unnamed;

/**
 * What the stats library knows about the app and the device.
 */
public interface StatsInfoProvider {
    boolean isUpgradeUser();

    String getVersionName();

    int getVersionCode();

    /**
     * Whole days since the app was installed.
     */
    int getDaysSinceInstall();

    /**
     * The common params, shared by every caller.
     */
    StatsParams getParams();
}
