package com.up.ads.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test support: the game's C# side, which records what the SDK calls back ("event:placeId"), and
 * running the main looper for a time.
 */
public final class Plugin implements PolyProxyCallback {
    /**
     * Synchronized because the SDK calls back from its own threads while the test thread reads.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void invokeCallback(String event, String message, String placeId) {
        events.add(event + ":" + placeId);
    }

    public boolean got(String event) {
        // Iterate a copy so a callback arriving mid-loop cannot throw
        // ConcurrentModificationException.
        for (String e : new ArrayList<>(events)) {
            if (e.startsWith(event + ":")) return true;
        }
        return false;
    }

    /** Runs the main looper for ms of the clock, giving the SDK's threads time as it goes. */
    public static void idle(long ms) throws Exception {
        // Steps of 50 ms, rounded up: idle(120) runs three steps, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time for background threads, since idling the looper does not run them.
            Thread.sleep(5);
        }
    }
}
