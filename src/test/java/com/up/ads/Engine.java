package com.up.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up.ads.cache.ResourceDownloader;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.report.ReportGate;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.strategy.loader.StrategyFactory;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test support: the engine's singletons back to a fresh start, and waiting on its threads. */
public final class Engine {
    private Engine() {
    }

    public static void reset() throws Exception {
        set(UPAdsSdk.class, null, "context", null);
        set(AdsConfigManager.class, null, "instance", null);
        for (String flag : new String[]{"configLoaded", "requestPending", "reloadPending", "configLoading"}) {
            set(AdsConfigManager.class, null, flag, false);
        }
        AdsConfigManager.usingFallback = false;
        set(AdConfigCache.class, null, "instance", null);
        set(ResourceDownloader.class, null, "instance", null);
        StrategyFactory.strategyCache.clear();
        ReportGate.setEnabled(false);
        // The adapters that start their SDK once per process.
        String[][] once = {{"interstitial.networks.IronsourceInterstitialAdapter", "initialized"},
                {"rewardvideo2.IronsourceRewardVideoAdapter", "initialized"},
                {"rewardvideo2.HeliumRewardVideoAdapter", "initialized"}, {"rewardvideo2.HeliumRewardVideoAdapter", "instance"},
                {"rewardvideo2.ChartboostRewardAdapter", "initialized"}, {"rewardvideo2.ChartboostRewardAdapter", "instance"},
                {"rewardvideo2.VungleRewardAdapter", "initStarted"}, {"rewardvideo2.UnityRewardVideoAdapter", "initialized"},
                {"rewardvideo2.AdColonyRewardVideoAdapter", "configured"}, {"rewardvideo2.MaioRewardVideoAdapter", "initialized"},
                {"rewardvideo2.AdmobRewardAdapter", "instance"}};
        for (String[] field : once) {
            Class<?> cls = Class.forName("com.up.ads.adapter." + field[0]);
            set(cls, null, field[1], cls.getDeclaredField(field[1]).getType() == boolean.class ? (Object) false : null);
        }
    }

    public static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
