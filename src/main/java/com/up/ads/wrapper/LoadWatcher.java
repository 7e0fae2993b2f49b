package com.up.ads.wrapper;

import android.app.Activity;
import android.os.SystemClock;

import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.LoadCallback;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.strategy.check.ShowLimiter;
import com.up.ads.strategy.loader.Loader;
import com.up.ads.strategy.loader.StrategyFactory;

/**
 * Tells on the main thread how a placement's load ends: the loader gives no callback of its own,
 * so it is asked every POLL_MS whether it is ready (isReady), until it is or the time is up.
 */
public class LoadWatcher {
    private static final long POLL_MS = 200;
    private static final long DEFAULT_TIMEOUT_MS = 30 * 1000;

    public interface Result {
        void onDone(boolean loaded);
    }

    /** Where a wrapper finds its placement's strategy in the config. */
    public interface Source {
        AdStrategy strategy();
    }

    /**
     * A wrapper's load: before the config is parsed it waits for it; a placement the config lacks
     * or turns off fails at once. Otherwise the answer comes once the loader holds an ad or its
     * timeout passes.
     */
    public static void load(final Activity activity, final Source source, final Result result) {
        AdStrategy strategy = source.strategy();
        // Only a missing strategy before parsing waits; once the config is parsed, a missing one
        // fails at once below.
        if (strategy == null && !AdsConfigManager.getInstance().configParsed) {
            AdsConfigManager.getInstance().addCallback(new LoadCallback() {
                @Override
                public void onDone() {
                    // The retry goes back through AdExecutor instead of running inside the config
                    // callback.
                    AdExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // Asks the source again, since the strategy may exist now.
                            load(activity, source, result);
                        }
                    });
                }
            });
            return;
        }
        if (strategy == null || !strategy.isEnabled()) {
            result.onDone(false);
            return;
        }
        Loader loader = StrategyFactory.getOrCreate(strategy);
        loader.load(activity);
        watch(loader, strategy, result);
    }

    /**
     * Whether a show would go out now: the placement's loader holds an ad and the show limits (the
     * delay since start, the day's cap) allow one. Asking uses up no skip of the skip count.
     */
    public static boolean isReady(AdStrategy strategy) {
        return strategy != null && isReady(StrategyFactory.getOrCreate(strategy), strategy);
    }

    private static boolean isReady(Loader loader, AdStrategy strategy) {
        return !loader.getLoadedKeys().isEmpty() && ShowLimiter.allowsShowNow(strategy);
    }

    /** A strategy timeout of 0 or less waits the default 30 s. */
    public static void watch(final Loader loader, final AdStrategy strategy, final Result result) {
        long timeoutMs = strategy.getTimeout();
        // elapsedRealtime keeps counting even if the wall clock is changed. Example: timeout 5000
        // at elapsed 100000 gives deadline 105000, about 25 polls of 200 ms.
        final long deadline = SystemClock.elapsedRealtime() + (timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS);
        AdExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked before the deadline, so an ad that is there at the last
                // poll still counts as loaded.
                if (isReady(loader, strategy)) {
                    result.onDone(true);
                } else if (SystemClock.elapsedRealtime() >= deadline) {
                    result.onDone(false);
                } else {
                    // The runnable reposts itself, so each watch call keeps a single poll chain.
                    // Every load call starts a new one.
                    AdExecutor.postDelayed(this, POLL_MS);
                }
            }
        });
    }
}
