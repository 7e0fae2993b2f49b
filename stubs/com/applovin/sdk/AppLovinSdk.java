/*
 * Stand-in for the AppLovin SDK's AppLovinSdk: one instance for the app's own key, and one per
 * SDK key given, each with its ad service.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static AppLovinSdk defaultInstance;
    private static final Map<String, AppLovinSdk> keyed = new HashMap<>();

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new AppLovinSdk();
        }
        return defaultInstance;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = keyed.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk();
            keyed.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
