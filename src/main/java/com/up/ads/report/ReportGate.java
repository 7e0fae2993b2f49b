package com.up.ads.report;

import com.up.ads.core.util.ReportManager;

import java.util.HashMap;

/**
 * The config's online-report switch. While it is on, the companion SDKs' reports (bound by the
 * config manager) and the report log lines go out.
 */
public class ReportGate {
    /**
     * Off until set. Volatile, so a change made on one thread is seen by the next report on any
     * thread.
     */
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean shouldReport() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Sends a companion SDK's report, with the placement and ad type when it names them. */
    public static void report(String event, String placement, String adType, String body) {
        // While off, nothing is logged or sent.
        if (!enabled) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Null values are left out rather than sent as "null".
        if (placement != null) params.put("placement", placement);
        if (adType != null) params.put("ad_type", adType);
        if (body != null) params.put("body", body);
        ReportLogger.info("report " + event);
        // ReportManager also checks the SDK's reporting flag, so both switches must be on for
        // anything to go out.
        ReportManager.getInstance().event(event).params(params).send();
    }
}
