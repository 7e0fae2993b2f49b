/*
 * Stand-in for Google's measurement client (com.google.android.gms.measurement.AppMeasurement),
 * which is not rebuilt here and sends nothing. zza(Context, Bundle) hands out the one instance,
 * starting from the bundle's "dataCollectionDefaultEnabled" (true when absent); zza(boolean)
 * turns collection on or off.
 */
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppMeasurement {
    private static final String TAG = "AppMeasurement";
    private static AppMeasurement instance;

    private boolean enabled;

    private AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized AppMeasurement zza(Context context, Bundle bundle) {
        if (instance == null) {
            instance = new AppMeasurement(bundle == null || bundle.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    public synchronized void zza(boolean enabled) {
        this.enabled = enabled;
        Log.i(TAG, "measurement enabled: " + enabled);
    }
}
