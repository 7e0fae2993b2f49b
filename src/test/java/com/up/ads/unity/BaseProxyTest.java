package com.up.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.ads.Engine;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strings.AdConstants;
import com.up.ads.wrapper.icon.IconAdWrapper;
import com.up.ads.wrapper.icon.UPIconAdListener;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The game's jobs, played through BaseProxy as its C# side calls it, over the stand-in server's config. */
@RunWith(RobolectricTestRunner.class)
public class BaseProxyTest {
    private StandInServer server;
    private Activity activity;
    private Plugin plugin;

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        server = StandInServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new Plugin();
        // Each test waits for the config parsed after binding.
        BaseProxy.bindSDKWithPolyProxyCallback(activity, 0, plugin);
        Engine.await(50, () -> AdsConfigManager.getInstance().configParsed);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void interstitialLoadsIsReadyAndShowsWithEachEventInOrder() throws Exception {
        BaseProxy.setInterstitialCallbackAt("inter_main");
        Engine.await(50, () -> plugin.got(AdConstants.INTERSTITIAL_LOAD_SUCCESS_EVENT));
        assertTrue(BaseProxy.isInterstitialReady("inter_main"));

        BaseProxy.showInterstitial("inter_main");
        Engine.await(50, () -> plugin.got(AdConstants.INTERSTITIAL_CLOSED_EVENT));
        // Every event carries the placement name after ":", in the order load, will-show,
        // displayed, closed.
        assertEquals(Arrays.asList(AdConstants.INTERSTITIAL_LOAD_SUCCESS_EVENT + ":inter_main",
                AdConstants.INTERSTITIAL_WILL_SHOW_EVENT + ":inter_main",
                AdConstants.INTERSTITIAL_DISPLAYED_EVENT + ":inter_main",
                AdConstants.INTERSTITIAL_CLOSED_EVENT + ":inter_main"), plugin.events);
    }

    @Test
    public void rewardIsGivenForACompletionNetworkAndNotForADurationNetworkClosedBeforeTheDelay() throws Exception {
        BaseProxy.setRewardVideoLoadCallback();
        Engine.await(50, () -> plugin.got(AdConstants.REWARD_LOAD_SUCCESS_EVENT));
        assertTrue(BaseProxy.isRewardReady());
        // admob_new (completion) comes first in the config; vungle, facebook and vk (duration, delay 5 s)
        // follow, and vk loads at once.
        Engine.await(50, () -> StrategyFactory.getOrCreate(AdsConfigManager.getInstance().getRewardVideoConfig(
                "REWARDVIDEO_" + AdConstants.CONFIG_KEY_SUFFIX)).getLoadedKeys().containsAll(Arrays.asList("admob_new_", "vk_")));

        // The first show goes to admob_new, which is rewarded on completion. The second goes to
        // vk, which is closed before its 5 s delay, so no reward is given.
        BaseProxy.showRewardVideo("level_end");
        Engine.await(50, () -> plugin.got(AdConstants.REWARD_CLOSED_EVENT));
        BaseProxy.showRewardVideo("level_end");
        Engine.await(50, () -> plugin.events.size() == 9);
        // The load event carries no scene, so it reads ":null".
        assertEquals(Arrays.asList(AdConstants.REWARD_LOAD_SUCCESS_EVENT + ":null",
                AdConstants.REWARD_WILL_SHOW_EVENT + ":level_end",
                AdConstants.REWARD_DISPLAYED_EVENT + ":level_end",
                AdConstants.REWARD_GIVEN_EVENT + ":level_end",
                AdConstants.REWARD_CLOSED_EVENT + ":level_end",
                AdConstants.REWARD_WILL_SHOW_EVENT + ":level_end",
                AdConstants.REWARD_DISPLAYED_EVENT + ":level_end",
                AdConstants.REWARD_NOT_GIVEN_EVENT + ":level_end",
                AdConstants.REWARD_CLOSED_EVENT + ":level_end"), plugin.events);
    }

    @Test
    public void iconAdShowsItsImageAndTitleAtTheRect() throws Exception {
        // The game's screen is half the device's width, so the rect doubles.
        int gameWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // With the game half the device's width, every value doubles: left 10 becomes 20, top 20
        // becomes 40, width (110 − 10) × 2 = 200 and height (140 − 20) × 2 = 240.
        BaseProxy.showIconAd(10.0, 20.0, 110.0, 140.0, gameWidth, "icon_1");
        Engine.await(50, () -> plugin.got(AdConstants.ICON_DISPLAYED_EVENT));
        FrameLayout box = (FrameLayout) content().getChildAt(0);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(Arrays.asList(20, 40, 200, 240), Arrays.asList(at.leftMargin, at.topMargin, at.width, at.height));
        assertEquals(View.VISIBLE, box.getVisibility());
        TextView title = box.findViewById(resId("up_icon_ad_title"));
        assertEquals("Planet Invader", title.getText().toString());
        ImageView image = box.findViewById(resId("up_icon_ad_image"));
        Engine.await(50, () -> image.getDrawable() != null);

        BaseProxy.removeIconAd("icon_1");
        // Removal runs on the main looper, so the looper is idled before the check.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void interstitialReportsBeforeAnyLoadAreIgnored() {
        // No interstitial has loaded yet, so these reports send nothing.
        BaseProxy.reportILShowDid("inter_main", "level_end");
        BaseProxy.reportILClick("inter_main", "level_end");
        BaseProxy.reportILClose("inter_main", "level_end");
        assertTrue(plugin.events.isEmpty());
    }

    @Test
    public void iconAdShownAgainMovesToTheNewBoxAndAfterItsRemovalWaitsForALoad() throws Exception {
        IconAdWrapper wrapper = new IconAdWrapper(activity);
        final boolean[] loaded = {false};
        wrapper.setUpIconAdListener(new UPIconAdListener() {
            public void onLoadSuccessed() { loaded[0] = true; }
            public void onLoadFailed() { }
            public void onClicked() { }
            public void onDisplayed() { }
        });
        wrapper.loadIconAd();
        Engine.await(50, () -> loaded[0]);
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        wrapper.showIconAd(first, 1f);
        // Showing again takes the view out of the first box.
        wrapper.showIconAd(second, 1f);
        assertEquals(Arrays.asList(0, 1), Arrays.asList(first.getChildCount(), second.getChildCount()));

        wrapper.removeIconAd(second);
        // After removal the wrapper has no ad until a new load, so the box stays empty and hidden.
        wrapper.showIconAd(second, 1f);
        assertEquals(Arrays.asList(0, View.GONE), Arrays.asList(second.getChildCount(), second.getVisibility()));
    }

    @Test
    public void queuedEventsWaitWhileTheGameIsAwayThenFollowInOrder() throws Exception {
        BaseProxy.setInterstitialCallbackAt("inter_main");
        Engine.await(50, () -> plugin.got(AdConstants.INTERSTITIAL_LOAD_SUCCESS_EVENT));
        // While the game is away, events after will-show are held back. Once focus returns they
        // follow in order.
        BaseProxy.onApplicationFocus(false);
        BaseProxy.showInterstitial("inter_main");
        Plugin.idle(1000);
        assertEquals(Arrays.asList(AdConstants.INTERSTITIAL_LOAD_SUCCESS_EVENT + ":inter_main",
                AdConstants.INTERSTITIAL_WILL_SHOW_EVENT + ":inter_main"), plugin.events);

        BaseProxy.onApplicationFocus(true);
        Engine.await(50, () -> plugin.events.size() == 4);
        assertEquals(AdConstants.INTERSTITIAL_DISPLAYED_EVENT + ":inter_main", plugin.events.get(2));
        assertEquals(AdConstants.INTERSTITIAL_CLOSED_EVENT + ":inter_main", plugin.events.get(3));
    }

    @Test
    public void bannersKeepTheirEdgesHideApartAndFollowTheAppsFocus() throws Exception {
        BaseProxy.setTopBannerTopPadding(30);
        BaseProxy.showTopBanner("banner_main");
        BaseProxy.showBottomBanner("banner_main");
        BaseProxy.showBottomBanner("no_such_banner");
        // Three events arrive, and the unknown banner name gets a load failure.
        Engine.await(50, () -> plugin.events.size() == 3);
        assertTrue(plugin.events.contains(AdConstants.BANNER_LOAD_FAILED_EVENT + ":no_such_banner"));
        FrameLayout top = (FrameLayout) content().getChildAt(0);
        FrameLayout bottom = (FrameLayout) content().getChildAt(1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        // The top padding set before the show is applied to the top banner.
        assertEquals(30, top.getPaddingTop());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);

        BaseProxy.hideTopBanner();
        BaseProxy.onApplicationFocus(false);
        Plugin.idle(100);
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(top.getVisibility(), bottom.getVisibility()));
        BaseProxy.onApplicationFocus(true);
        Plugin.idle(100);
        // With focus back, the bottom banner shows again, while the top one stays hidden because
        // the game hid it.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(top.getVisibility(), bottom.getVisibility()));

        // The banner already there shows again without a new load.
        BaseProxy.showTopBanner("banner_main");
        Plugin.idle(500);
        assertEquals(View.VISIBLE, top.getVisibility());
        // No new event arrives, so the banner showed again without a new load.
        assertEquals(3, plugin.events.size());

        // Removing by name clears both the top and the bottom box.
        BaseProxy.removeBanner("banner_main");
        Plugin.idle(100);
        assertEquals(Arrays.asList(0, 0), Arrays.asList(top.getChildCount(), bottom.getChildCount()));
    }

    private int resId(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
