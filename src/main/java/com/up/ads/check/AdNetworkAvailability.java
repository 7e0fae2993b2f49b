package com.up.ads.check;

import com.up.ads.core.util.AdExecutor;

/**
 * Whether a network's SDK classes are in the app (the stand-ins in stubs/ count).
 */
public class AdNetworkAvailability {
    /**
     * Each check calls Class.forName again, with nothing cached. The first lookup that succeeds
     * also runs the class's static initialiser.
     */
    public static boolean isAdmobAvailable() {
        return AdExecutor.hasClass("com.google.android.gms.ads.InterstitialAd");
    }

    /**
     * Looks for a different class than isAdmobAvailable, so either check can pass without the
     * other.
     */
    public static boolean isAdmobNewAvailable() {
        return AdExecutor.hasClass("com.google.android.gms.ads.rewarded.RewardedAd");
    }

    public static boolean isAmazonAvailable() {
        return AdExecutor.hasClass("com.amazon.device.ads.InterstitialAd");
    }

    public static boolean isAppLovinAvailable() {
        return AdExecutor.hasClass("com.applovin.sdk.AppLovinSdk");
    }

    public static boolean isChartboostAvailable() {
        return AdExecutor.hasClass("com.chartboost.sdk.Chartboost");
    }

    public static boolean isChartboostNAvailable() {
        return AdExecutor.hasClass("com.chartboost.heliumsdk.HeliumSdk");
    }

    public static boolean isFacebookAvailable() {
        return AdExecutor.hasClass("com.facebook.ads.InterstitialAd");
    }

    public static boolean isFacebookRewardAvailable() {
        return AdExecutor.hasClass("com.facebook.ads.RewardedVideoAd");
    }

    public static boolean isIronSourceAvailable() {
        return AdExecutor.hasClass("com.ironsource.mediationsdk.IronSource");
    }

    public static boolean isNendAvailable() {
        return AdExecutor.hasClass("net.nend.android.NendAdFullBoardLoader");
    }

    public static boolean isPlayableAvailable() {
        return AdExecutor.hasClass("com.sw.playablead.app.PlayableInterstitialAd");
    }

    /**
     * Checks a different class than isPlayableAvailable, so the two can disagree.
     */
    public static boolean isPlayableInnerAvailable() {
        return AdExecutor.hasClass("com.sw.playablead.app.PlayableRecommendedAd");
    }

    public static boolean isAdColonyAvailable() {
        return AdExecutor.hasClass("com.adcolony.sdk.AdColony");
    }

    public static boolean isMaioAvailable() {
        return AdExecutor.hasClass("jp.maio.sdk.android.MaioAds");
    }

    public static boolean isUnityAvailable() {
        return AdExecutor.hasClass("com.unity3d.ads.UnityAds");
    }

    public static boolean isVkAvailable() {
        return AdExecutor.hasClass("com.my.target.ads.InterstitialAd");
    }

    public static boolean isVungleAvailable() {
        return AdExecutor.hasClass("com.vungle.warren.Vungle");
    }
}
