package com.games.planet.invader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the stand-in server, then
 * UnityPlayerActivity through onCreate and onResume, the main looper for a few seconds, and the
 * Activity taken down. The log (Unity messages, ad and billing lines) goes to the console.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Routes the log to System.out.
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start(0);
        ActivityController<UnityPlayerActivity> app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // idle runs whatever is queued on the main looper now; sleeping between turns lets other
        // threads post more work, for 5 seconds in all.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Taken down in launcher order, so pause, stop and destroy each run.
        app.pause().stop().destroy();
        // Stopped last, once the app that talks to it is gone.
        server.stop();
    }
}
