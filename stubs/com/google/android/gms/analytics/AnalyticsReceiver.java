/*
 * Stand-in for Google Analytics' broadcast receiver (com.google.android.gms.analytics
 * .AnalyticsReceiver), which is not rebuilt here. GaFromReceiver hands it the intent it got and
 * relies on nothing back, so it only writes the intent to the log (tag "GAv4").
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GAv4", "AnalyticsReceiver got " + intent.getAction() + " " + intent.getExtras());
    }
}
