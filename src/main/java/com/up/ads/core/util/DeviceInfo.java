package com.up.ads.core.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What the house ad asks about the device.
 */
public class DeviceInfo {
    /** "l" in landscape, "p" otherwise. */
    public static String getOrientation(Context context) {
        // Square and undefined orientations also give "p"; only landscape gives "l".
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }
}
