package unnamed;

/**
 * Ad events of the app's ad glue, stored through the tracker as "<adType>_<step>" with the ad unit
 * id.
 */
public class AdAnalytics {
    public static void load(String adType, String adUnitId) {
        send(adType, "load", adUnitId);
    }

    public static void logSuccess(String adType, String adUnitId) {
        send(adType, "success", adUnitId);
    }

    public static void logFailed(String adType, String adUnitId) {
        send(adType, "failed", adUnitId);
    }

    public static void logDisplay(String adType, String adUnitId) {
        send(adType, "display", adUnitId);
    }

    public static void logClick(String adType, String adUnitId) {
        send(adType, "click", adUnitId);
    }

    public static void logClose(String adType, String adUnitId) {
        send(adType, "close", adUnitId);
    }

    public static void logReward(String adType, String adUnitId) {
        send(adType, "reward", adUnitId);
    }

    /**
     * Example: send("banner", "click", "u1") sends the event banner_click with ad_unit_id set to
     * u1. Every event carries only that one parameter.
     */
    private static void send(String adType, String step, String adUnitId) {
        AnalyticsTracker.getInstance().event(adType + "_" + step).param("ad_unit_id", adUnitId).send();
    }
}
