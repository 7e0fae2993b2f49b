/*
 * Stand-in for Facebook Audience Network's AudienceNetworkAds: start-up. isInitialized answers
 * true once initialize has run.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    /**
     * This is immediate here; the real SDK finishes initializing asynchronously.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
