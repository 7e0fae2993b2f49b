package com.up.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up.ads.cache.ResourceDownloader;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.report.ReportGate;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.wrapper.banner.UPGameEasyBannerWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test support: what a new start of the app clears, and waiting on the app's threads. */
public final class Engine {
    /**
     * Static helpers only.
     */
    private Engine() {
    }

    /**
     * What a new start of the app clears: the process-wide singletons of the ad engine, its Unity
     * bridge, the app's request and analytics pieces and SdkCenter. Stored files stay.
     */
    public static void reset() throws Exception {
        set(UPAdsSdk.class, null, "context", null);
        set(AdsConfigManager.class, null, "instance", null);
        // Loading flags left true would make a new init skip or wait on a load.
        for (String flag : new String[]{"configLoaded", "requestPending", "reloadPending", "configLoading"}) {
            set(AdsConfigManager.class, null, flag, false);
        }
        AdsConfigManager.usingFallback = false;
        set(AdConfigCache.class, null, "instance", null);
        set(ResourceDownloader.class, null, "instance", null);
        StrategyFactory.strategyCache.clear();
        ReportGate.setEnabled(false);
        UPGameEasyBannerWrapper.isAppFocus = true;
        // The adapters that start their SDK once per process, and the other singletons.
        String[][] once = {{"com.up.ads.adapter.interstitial.networks.IronsourceInterstitialAdapter", "initialized"},
                {"com.up.ads.adapter.rewardvideo2.IronsourceRewardVideoAdapter", "initialized"},
                {"com.up.ads.adapter.rewardvideo2.HeliumRewardVideoAdapter", "initialized"},
                {"com.up.ads.adapter.rewardvideo2.HeliumRewardVideoAdapter", "instance"},
                {"com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter", "initialized"},
                {"com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter", "instance"},
                {"com.up.ads.adapter.rewardvideo2.VungleRewardAdapter", "initStarted"},
                {"com.up.ads.adapter.rewardvideo2.UnityRewardVideoAdapter", "initialized"},
                {"com.up.ads.adapter.rewardvideo2.AdColonyRewardVideoAdapter", "configured"},
                {"com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter", "initialized"},
                {"com.up.ads.adapter.rewardvideo2.AdmobRewardAdapter", "instance"},
                {"com.up.ads.unity.InterstitialManager", "instance"}, {"com.up.ads.unity.RewardVideoManager", "instance"},
                {"com.up.ads.unity.IconAdManager", "instance"}, {"com.up.ads.UPRewardVideoAd", "instance"},
                {"com.up.ads.wrapper.banner.UPGameEasyBannerWrapper", "instance"},
                {"unnamed.AdCallbackBridge", "instance"}, {"unnamed.SharedPrefsProvider", "cache"},
                {"unnamed.AttributionInfo", "instance"}, {"unnamed.SdkContext", "instance"},
                {"unnamed.AnalyticsTracker", "instance"}, {"unnamed.EventStore", "instance"}};
        // A primitive boolean field cannot be set to null, so those fields get false and all
        // others get null.
        for (String[] field : once) {
            Class<?> cls = Class.forName(field[0]);
            set(cls, null, field[1], cls.getDeclaredField(field[1]).getType() == boolean.class ? (Object) false : null);
        }
        // SdkCenter gets a fresh instance from its private constructor, not null.
        Class<?> sdkCenter = Class.forName("com.unity3d.sdk.SdkCenter");
        Constructor<?> fresh = sdkCenter.getDeclaredConstructor();
        fresh.setAccessible(true);
        set(sdkCenter, null, "instance", fresh.newInstance());
    }

    /**
     * With a null target, this sets a static field.
     */
    public static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper until the condition holds, its clock standing still; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(0, condition);
    }

    /**
     * Runs the main looper, moving its clock on stepMs a pass (the SDK's delayed posts wait on it),
     * until the condition holds; fails after 10 s.
     */
    public static void await(long stepMs, Callable<Boolean> condition) throws Exception {
        // Wall-clock limit, independent of the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so a condition already true returns after a
        // single drain.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor(0) runs only tasks already due. A step moves the looper's clock on, so
            // delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            // Lets background threads run between passes.
            Thread.sleep(5);
        }
        // Drains what became due by the time the condition held, so callers see posted work done.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
