package com.up.ads.stats;

/**
 * Keys of an adapter statistic's extras.
 */
public class StatsKeys {
    /**
     * These keys become query parameter names in the report URL.
     */
    public static final String KEY_TRACKING_INFO = "tracking_info";
    public static final String KEY_STATS_INFO = "stats_info";
}
