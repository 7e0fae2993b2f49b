/*
 * Stand-in for the AppLovin SDK's AppLovinPrivacySettings: the age and consent flags. Nothing
 * here collects user data, so they change nothing.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context) {
    }

    public static void setHasUserConsent(boolean hasConsent, Context context) {
    }
}
