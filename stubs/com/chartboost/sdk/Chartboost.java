/*
 * Stand-in for the Chartboost SDK's Chartboost: SDK-wide state, and one delegate that hears every
 * event, posted on the main thread. startWithAppId answers didInitialize. Once started, caching a
 * location answers didCacheInterstitial / didCacheRewardedVideo, and hasInterstitial /
 * hasRewardedVideo then say so (the didFailToLoad events answer an empty location, or a cache
 * before the start); a show posts the didDisplay event, then the didClose event.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static volatile ChartboostDelegate delegate;
    private static volatile boolean started;
    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> rewardedVideos = Collections.synchronizedSet(new HashSet<String>());

    private Chartboost() {
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    /** Nothing here collects user data, so the restriction changes nothing. */
    public static void restrictDataCollection(Context context, boolean restrict) {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        if (appId == null || appId.isEmpty() || appSignature == null || appSignature.isEmpty()) {
            return;
        }
        started = true;
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) d.didInitialize();
        });
    }

    /** The stand-in follows no Activity lifecycle. */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        final CBError.CBImpressionError error = refusal(location);
        post(() -> {
            ChartboostDelegate d = delegate;
            if (error != null) {
                if (d != null) d.didFailToLoadInterstitial(location, error);
                return;
            }
            interstitials.add(location);
            if (d != null) d.didCacheInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        final CBError.CBImpressionError error = refusal(location);
        post(() -> {
            ChartboostDelegate d = delegate;
            if (error != null) {
                if (d != null) d.didFailToLoadRewardedVideo(location, error);
                return;
            }
            rewardedVideos.add(location);
            if (d != null) d.didCacheRewardedVideo(location);
        });
    }

    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d == null) return;
            d.didDisplayInterstitial(location);
            d.didCloseInterstitial(location);
        });
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d == null) return;
            d.didDisplayRewardedVideo(location);
            d.didCloseRewardedVideo(location);
        });
    }

    private static CBError.CBImpressionError refusal(String location) {
        if (!started) return CBError.CBImpressionError.NOT_STARTED;
        if (location == null || location.isEmpty()) return CBError.CBImpressionError.NO_LOCATION;
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
