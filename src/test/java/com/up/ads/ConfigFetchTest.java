package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.up.ads.config.AdsConfigManager;
import com.up.ads.strategy.cache.AdConfigCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/**
 * Checks the retry timing and the version poll by reading delays straight from the main looper's
 * queue.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() throws Exception {
        Engine.reset();
    }

    /**
     * Milliseconds until the config manager's task in the named field runs, once it waits on the
     * main thread (where the foreground monitor's first check may come before it).
     */
    private long delayOf(String task) throws Exception {
        Field field = AdsConfigManager.class.getDeclaredField(task);
        // MessageQueue keeps pending messages in a private linked list. It starts at mMessages and
        // is chained through next.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        for (Field f : new Field[]{field, head, next}) f.setAccessible(true);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        long[] when = new long[1];
        Engine.await(() -> {
            Object runnable = field.get(AdsConfigManager.getInstance());
            // MessageQueue guards that list with its own lock. Holding it keeps the walk
            // consistent with posts from other threads.
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                    // The task field may still be null before the first post. await then keeps
                    // polling.
                    if (runnable != null && m.getCallback() == runnable) {
                        when[0] = m.getWhen();
                        return true;
                    }
                }
            }
            return false;
        });
        // getWhen is in uptime millis. The main looper's clock stands still during await(0), so
        // the difference is the exact delay, e.g. 1000.
        return when[0] - SystemClock.uptimeMillis();
    }

    @Test
    public void withTheServerDownTheFallbackIsTakenAndTheRequestRetriedAfter1And4And16Seconds() throws Exception {
        // Started and stopped at once, so requests find no server.
        StandInServer.start(0).stop();
        Application app = RuntimeEnvironment.getApplication();
        UPAdsSdk.init(app, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);

        // Each retry waits four times the previous one: 1000, 4000, 16000 ms.
        assertEquals(1000, delayOf("configRetryTask"));
        assertTrue(AdsConfigManager.usingFallback);
        main.idleFor(Duration.ofSeconds(1));
        assertEquals(4000, delayOf("configRetryTask"));
        main.idleFor(Duration.ofSeconds(4));
        assertEquals(16000, delayOf("configRetryTask"));
        main.idleFor(Duration.ofSeconds(16));
        // Gives the third retry's request time to fail off the main thread before its result is
        // drained.
        Thread.sleep(500);
        main.idle();
        // After three retries nothing is left scheduled in the future.
        assertFalse(main.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
    }

    @Test
    public void theVersionPollReloadsOnlyWhenTheServerVersionDiffers() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            UPAdsSdk.init(RuntimeEnvironment.getApplication(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
            Engine.await(() -> AdsConfigManager.getInstance().configParsed);
            // The version poll runs every 600 000 ms, that is 10 minutes.
            assertEquals(600_000, delayOf("scheduledLoadTask"));

            main.idleFor(Duration.ofSeconds(600));
            // A matching version reschedules the poll without fetching the config again.
            Engine.await(() -> count(server, "GET /ads/version") == 1);
            assertEquals(600_000, delayOf("scheduledLoadTask"));
            assertEquals(1, count(server, "GET /ads/config"));

            // A cached key unlike the server's version makes the next poll fetch the config.
            AdConfigCache.getInstance().setConfigKey("an older config");
            main.idleFor(Duration.ofSeconds(600));
            Engine.await(() -> count(server, "GET /ads/config") == 2);
        } finally {
            server.stop();
        }
    }

    private static int count(StandInServer server, String prefix) {
        int n = 0;
        // Copied first, because the server may add requests during the count.
        for (String r : new ArrayList<>(server.requests)) {
            if (r.startsWith(prefix)) n++;
        }
        return n;
    }
}
