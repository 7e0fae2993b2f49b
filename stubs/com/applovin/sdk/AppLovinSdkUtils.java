/*
 * Stand-in for the AppLovin SDK's AppLovinSdkUtils: dp to pixels on the context's screen.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
