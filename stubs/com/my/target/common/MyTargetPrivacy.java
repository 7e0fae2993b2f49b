/*
 * Stand-in for the myTarget SDK's MyTargetPrivacy: the user-consent flag. Nothing here collects
 * user data, so it changes nothing.
 */
package com.my.target.common;

public class MyTargetPrivacy {
    private MyTargetPrivacy() {
    }

    /**
     * The body is empty here; myTarget keeps the flag for its ad requests.
     */
    public static void setUserConsent(boolean consent) {
    }
}
