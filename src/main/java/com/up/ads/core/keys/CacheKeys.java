package com.up.ads.core.keys;

/**
 * Keys of ReportManager's cache.
 */
public class CacheKeys {
    /**
     * Writers and readers of the privacy info must both use this constant.
     */
    public static final String KEY_PRIVACY_INFO = "privacy_info";
}
