/*
 * Stand-in for the AppLovin SDK's AppLovinAdService: a load posts adReceived on the main thread
 * with an ad for the zone asked for (none for a plain load), or failedToReceiveAd when the zone
 * id is empty.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private static final int ERROR_INVALID_ZONE = 1;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        receive(null, listener);
    }

    public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
        if (zoneId == null || zoneId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.failedToReceiveAd(ERROR_INVALID_ZONE));
            return;
        }
        receive(zoneId, listener);
    }

    private void receive(final String zoneId, final AppLovinAdLoadListener listener) {
        final AppLovinAd ad = () -> zoneId;
        new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(ad));
    }
}
