package com.up.ads.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.ads.Engine;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.strings.AdConstants;
import com.up.ads.unity.BaseProxy;
import com.up.ads.unity.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The debug screens, opened through BaseProxy over the stand-in server's config. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        server = StandInServer.start(0);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BaseProxy.bindSDKWithPolyProxyCallback(game, 0, new Plugin());
        // The screens read the parsed config, so setup waits for it.
        Engine.await(50, () -> AdsConfigManager.getInstance().configParsed);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Each row's text, in order. */
    private static List<String> rows(Activity screen) {
        ViewGroup list = screen.findViewById(id(screen, "ad_union_list"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's first child holds its text; the next children are the load and show
            // buttons used below.
            rows.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    private static ViewGroup row(Activity screen, String sdk) {
        ViewGroup list = screen.findViewById(id(screen, "ad_union_list"));
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // A row's text is the network name alone, or the name followed by ":" and a status.
            if (((TextView) row.getChildAt(0)).getText().toString().matches(sdk + "(:.*)?")) return row;
        }
        throw new AssertionError("no row for " + sdk);
    }

    private static String log(Activity screen) {
        return ((TextView) screen.findViewById(id(screen, "ad_log_text"))).getText().toString();
    }

    @Test
    public void videoScreenListsTheRewardNetworksAndLogsAShowWithItsReward() throws Exception {
        BaseProxy.showVideoDebugActivity();
        Intent started = shadowOf(game).getNextStartedActivity();
        final UPRewardVideoDebugActivity screen = Robolectric.buildActivity(UPRewardVideoDebugActivity.class, started).setup().get();
        // the 15 networks of the config in its order, then those the SDK knows and the config lacks
        List<String> rows = rows(screen);
        // 15 networks from the config plus 4 that the config lacks give 19 rows.
        assertEquals(19, rows.size());
        assertEquals(Arrays.asList("admob_new", "vungle"), rows.subList(0, 2));
        assertEquals(Arrays.asList("admob_r: not in config", "amazon: not in config", "facebook_r: not in config",
                "ironsource_r: not in config"), rows.subList(15, 19));
        // A network missing from the config cannot be loaded, so its load button is disabled.
        assertFalse(row(screen, "amazon").getChildAt(1).isEnabled());

        row(screen, "admob_new").getChildAt(1).performClick();
        Engine.await(50, () -> rows(screen).get(0).equals("admob_new: ready"));
        // The second child loads and the third shows.
        row(screen, "admob_new").getChildAt(2).performClick();
        Engine.await(50, () -> log(screen).contains("onAdClosed"));
        assertTrue(log(screen), log(screen).matches("(?s).*admob_new onAdOpened .*\n.*admob_new onAdRewarded .*\n.*admob_new onAdClosed \n"));
    }

    @Test
    public void atCloseCompletionNetworksNeedTheirCompletionAndTheOthersTheRewardDelay() throws Exception {
        // Sets a reward delay of 1 s for the reward video placement.
        AdsConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_" + AdConstants.CONFIG_KEY_SUFFIX).setRewardDelay(1);
        BaseProxy.showVideoDebugActivity();
        UPRewardVideoDebugActivity screen = Robolectric.buildActivity(UPRewardVideoDebugActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        UPAdUnionDebugFragment.AdEventListener ads = screen.adListener;
        ads.onAdOpened("maio");
        ads.onAdClosed("maio");
        // vungle's completion does not earn the reward: closed at once, before the delay, it gets
        // onAdDontReward just like maio.
        ads.onAdOpened("vungle");
        ads.onVideoComplete("vungle");
        ads.onAdClosed("vungle");
        ads.onAdOpened("unity");
        // unity stays open for the full 1 s delay, so it is rewarded at close.
        Thread.sleep(1000);
        ads.onAdClosed("unity");
        Plugin.idle(50);
        assertTrue(log(screen), log(screen).matches("(?s).*maio onAdDontReward .*vungle onAdDontReward .*unity onAdRewarded .*"));
    }

    @Test
    public void withoutAConfigTheVideoScreenClosesWithItsToast() throws Exception {
        Engine.reset();
        // Built after a reset, with no config, the screen finishes during create.
        UPRewardVideoDebugActivity screen = Robolectric.buildActivity(UPRewardVideoDebugActivity.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals("没有拿到配置，请确认后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialScreenListsEachInterstitialNetworkOnce() throws Exception {
        BaseProxy.showInterstitialDebugActivity();
        Intent started = shadowOf(game).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(UPInterstitialDebugActivity.class, started).setup().get();
        List<String> rows = rows(screen);
        // the 18 networks of the two placements, then those the SDK knows and the config lacks
        assertEquals(20, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("admob", "vk", "inner")));
        assertEquals(Arrays.asList("admob_new: not in config", "maio: not in config"), rows.subList(18, 20));
    }
}
