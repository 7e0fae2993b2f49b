/*
 * Stand-in for the Amazon Mobile Ads SDK's AdRegistration: holds the app key that every load
 * needs.
 */
package com.amazon.device.ads;

public class AdRegistration {
    private static volatile String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    static boolean hasAppKey() {
        return appKey != null && !appKey.isEmpty();
    }
}
