package com.up.ads.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up.ads.Engine;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.wrapper.banner.UPGameEasyBannerWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support: the game's C# side, which records what the SDK calls back ("event:placeId"), and a
 * fresh start of the SDK and its Unity bridge.
 */
public final class Plugin implements PolyProxyCallback {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void invokeCallback(String event, String message, String placeId) {
        events.add(event + ":" + placeId);
    }

    public boolean got(String event) {
        for (String e : new ArrayList<>(events)) {
            if (e.startsWith(event + ":")) return true;
        }
        return false;
    }

    /** The engine's and the bridge's singletons back to a fresh start. */
    public static void reset() throws Exception {
        Engine.reset();
        for (Class<?> c : new Class<?>[]{InterstitialManager.class, RewardVideoManager.class, IconAdManager.class,
                UPGameEasyBannerWrapper.class, UPRewardVideoAd.class}) {
            Engine.set(c, null, "instance", null);
        }
        UPGameEasyBannerWrapper.isAppFocus = true;
    }

    /** Runs the main looper for ms of the clock, giving the SDK's threads time as it goes. */
    public static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * Runs the main looper, moving the clock on 50 ms a pass (the SDK's delayed posts wait on it),
     * until the condition holds; fails after 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
