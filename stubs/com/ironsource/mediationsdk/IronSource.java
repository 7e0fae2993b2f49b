/*
 * Stand-in for ironSource's mediation SDK (com.ironsource.mediationsdk.IronSource), with the
 * obfuscated member names the adapters call. Init takes the app key and the ad units; an
 * interstitial load posts ready (or load failed for a bad request) on the main thread, and a show
 * posts opened, show succeeded, then closed. Rewarded videos load by themselves after init: the
 * availability change is posted (false when the app key is empty), and a show posts opened,
 * rewarded, closed, then the next video's availability.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import unnamed.DQDsI;
import unnamed.SUNvk;
import unnamed.cJzdl;
import unnamed.gslow;

public class IronSource {
    /** Ad units, under the obfuscated name the interstitial init passes. */
    public enum rgDjg {
        INTERSTITIAL
    }

    /** Ad units, under the name the rewarded video init passes. */
    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    /** Rewarded videos are not named at init: their availability is told for this instance. */
    private static final String DEFAULT_INSTANCE = "0";

    private static String appKey;
    private static boolean consent;
    private static int segmentAge = -1;
    private static boolean interstitialInitialized;
    private static cJzdl interstitialListener;
    private static SUNvk rewardedListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static boolean rewardedAvailable;

    /** The app key given to init ("" before), for the environment reader. */
    public static String appKey() {
        return appKey == null ? "" : appKey;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Sets the user segment (its age). */
    public static void rgDjg(CAwCK segment) {
        segmentAge = segment.age;
    }

    public static void setSegment(IronSourceSegment segment) {
        segmentAge = segment.age;
    }

    /** Sets the user's consent. */
    public static void rgDjg(boolean consent) {
        IronSource.consent = consent;
    }

    public static void rgDjg(cJzdl listener) {
        interstitialListener = listener;
    }

    public static void rgDjg(SUNvk listener) {
        rewardedListener = listener;
    }

    /** Init for interstitials. */
    public static void rgDjg(Activity activity, String appKey, rgDjg... units) {
        IronSource.appKey = appKey;
        interstitialInitialized = true;
    }

    /** Init for rewarded videos: the first video starts loading at once. */
    public static void rgDjg(Activity activity, String appKey, AD_UNIT... units) {
        IronSource.appKey = appKey;
        final boolean available = !TextUtils.isEmpty(appKey);
        final SUNvk listener = rewardedListener;
        post(new Runnable() {
            @Override
            public void run() {
                rewardedAvailable = available;
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(DEFAULT_INSTANCE, available);
                }
            }
        });
    }

    /** Whether an interstitial is ready for the instance. */
    public static boolean RzNUS(String instanceId) {
        synchronized (readyInterstitials) {
            return readyInterstitials.contains(instanceId);
        }
    }

    /** Loads an interstitial for the instance. */
    public static void TsbnF(final String instanceId) {
        final cJzdl listener = interstitialListener;
        final boolean refused = !interstitialInitialized || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (refused) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(instanceId,
                                new DQDsI(508, "Interstitial load refused: not initialized or no instance id"));
                    }
                    return;
                }
                synchronized (readyInterstitials) {
                    readyInterstitials.add(instanceId);
                }
                if (listener != null) {
                    listener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    /** Shows the interstitial loaded for the instance. */
    public static void ncKXF(final String instanceId) {
        final cJzdl listener = interstitialListener;
        final boolean ready;
        synchronized (readyInterstitials) {
            ready = readyInterstitials.remove(instanceId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.onInterstitialAdShowFailed(instanceId, new DQDsI(509, "No interstitial loaded"));
                    return;
                }
                listener.onInterstitialAdOpened(instanceId);
                listener.onInterstitialAdShowSucceeded(instanceId);
                listener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    /** Whether a rewarded video is available. */
    public static boolean YxSVj(String instanceId) {
        return rewardedAvailable;
    }

    /** Shows the rewarded video; the next one loads by itself. */
    public static void VcNta(final String instanceId) {
        final SUNvk listener = rewardedListener;
        final boolean available = rewardedAvailable;
        rewardedAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!available) {
                    listener.onRewardedVideoAdShowFailed(instanceId, new DQDsI(509, "No rewarded video available"));
                    return;
                }
                listener.onRewardedVideoAdOpened(instanceId);
                listener.onRewardedVideoAdRewarded(instanceId, new gslow());
                listener.onRewardedVideoAdClosed(instanceId);
                rewardedAvailable = true;
                listener.onRewardedVideoAvailabilityChanged(instanceId, true);
            }
        });
    }
}
