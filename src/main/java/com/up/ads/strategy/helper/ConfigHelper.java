package com.up.ads.strategy.helper;

import android.content.Context;
import android.os.SystemClock;

import com.up.ads.config.AdsConfigManager;

/**
 * Paces banner refreshes: once started, it is ready again when the config's refresh interval has
 * passed since the last check that let a refresh through.
 */
public class ConfigHelper {
    private boolean started;
    private long lastPass;

    public boolean ready() {
        return started;
    }

    public void initHelper(Context context) {
        started = true;
        // The first check after start waits a full interval.
        lastPass = SystemClock.elapsedRealtime();
    }

    /** Pacing applies only when the config sets a refresh interval. */
    public boolean isEnabled() {
        return AdsConfigManager.getInstance().getRefreshIntervalMs() > 0;
    }

    public boolean isReady() {
        return started;
    }

    /**
     * Without initHelper, lastPass is 0, so the first check passes once uptime exceeds the
     * interval.
     */
    public boolean check(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // Example: interval 30000 ms, last pass at 100000. A check at 120000 is refused; one at
        // 130000 passes and restarts the wait. elapsedRealtime ignores wall-clock changes.
        if (now - lastPass < intervalMs) {
            return false;
        }
        lastPass = now;
        return true;
    }
}
