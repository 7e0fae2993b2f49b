package com.up.ads.wrapper;

import android.os.SystemClock;

import com.up.ads.core.util.AdExecutor;
import com.up.ads.strategy.loader.Loader;

/**
 * Tells on the main thread how a placement's load ends: the loader gives no callback of its own,
 * so it is asked every POLL_MS whether it holds a loaded ad, until one is there or the time is up.
 */
public class LoadWatcher {
    private static final long POLL_MS = 200;
    private static final long DEFAULT_TIMEOUT_MS = 30 * 1000;

    public interface Result {
        void onDone(boolean loaded);
    }

    /** A timeout of 0 or less waits the default 30 s. */
    public static void watch(final Loader loader, long timeoutMs, final Result result) {
        final long deadline = SystemClock.elapsedRealtime() + (timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS);
        AdExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!loader.getLoadedKeys().isEmpty()) {
                    result.onDone(true);
                } else if (SystemClock.elapsedRealtime() >= deadline) {
                    result.onDone(false);
                } else {
                    AdExecutor.postDelayed(this, POLL_MS);
                }
            }
        });
    }
}
