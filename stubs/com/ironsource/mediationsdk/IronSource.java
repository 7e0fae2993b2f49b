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

import java.util.Collections;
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
    private static final Set<String> readyInterstitials = Collections.synchronizedSet(new HashSet<>());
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
        rgDjg(segment);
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
        boolean available = !TextUtils.isEmpty(appKey);
        post(() -> {
            rewardedAvailable = available;
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAvailabilityChanged(DEFAULT_INSTANCE, available);
            }
        });
    }

    /** Whether an interstitial is ready for the instance. */
    public static boolean RzNUS(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    /** Loads an interstitial for the instance. */
    public static void TsbnF(String instanceId) {
        boolean refused = !interstitialInitialized || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(instanceId);
        post(() -> {
            if (!refused) {
                readyInterstitials.add(instanceId);
            }
            if (interstitialListener == null) {
                return;
            }
            if (refused) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId,
                        new DQDsI(1, "not initialized, or no instance id"));
            } else {
                interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    /** Shows the interstitial loaded for the instance. */
    public static void ncKXF(String instanceId) {
        boolean ready = readyInterstitials.remove(instanceId);
        post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (!ready) {
                interstitialListener.onInterstitialAdShowFailed(instanceId, new DQDsI(2, "no interstitial loaded"));
                return;
            }
            interstitialListener.onInterstitialAdOpened(instanceId);
            interstitialListener.onInterstitialAdShowSucceeded(instanceId);
            // Closed follows at once here; ironSource reports it only when the user closes the ad.
            interstitialListener.onInterstitialAdClosed(instanceId);
        });
    }

    /** Whether a rewarded video is available. */
    public static boolean YxSVj(String instanceId) {
        return rewardedAvailable;
    }

    /** Shows the rewarded video; the next one loads by itself. */
    public static void VcNta(String instanceId) {
        boolean available = rewardedAvailable;
        rewardedAvailable = false;
        post(() -> {
            if (!available) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdShowFailed(instanceId, new DQDsI(2, "no rewarded video available"));
                }
                return;
            }
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAdOpened(instanceId);
                // This stub rewards every show. ironSource rewards only a video that was watched
                // to its end.
                rewardedListener.onRewardedVideoAdRewarded(instanceId, new gslow());
                rewardedListener.onRewardedVideoAdClosed(instanceId);
            }
            rewardedAvailable = true;
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAvailabilityChanged(instanceId, true);
            }
        });
    }
}
