package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.cache.CacheDirs;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.util.ShowCountStore;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.strategy.loader.Loader;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strings.AdConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EngineFlowTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the SDK's state so each test's init starts afresh.
        Engine.reset();
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int requests(String prefix) {
        int n = 0;
        // Counts over a copy, since the server may record more requests while the loop runs.
        for (String r : new ArrayList<>(server.requests)) {
            if (r.startsWith(prefix)) n++;
        }
        return n;
    }

    /** Records a show's events in order. */
    static class Sink implements AdSettings {
        final List<String> events = new ArrayList<>();
        public void onOpened() { events.add("open"); }
        public void onClicked() { events.add("click"); }
        public void onClosed() { events.add("close"); }
        public void onShowFailed(String message) { events.add("failed"); }
        public void onRewarded() { events.add("reward"); }
    }

    /**
     * A strategy counts as ready only once it holds a loaded key for every adapter it lists.
     */
    private static boolean allReady(List<AdStrategy> strategies) {
        for (AdStrategy s : strategies) {
            if (StrategyFactory.getOrCreate(s).getLoadedKeys().size() < s.getAdapters().size()) return false;
        }
        return true;
    }

    @Test
    public void initFetchesTheConfigLoadsEveryAdapterShowsAndCountsAndASecondStartReadsItBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(activity, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        final AdsConfigManager acm = AdsConfigManager.getInstance();
        Engine.await(() -> acm.configParsed);
        assertTrue(new File(activity.getFilesDir(), AdConstants.CONFIG_FILE).isFile());
        assertNotNull(acm.getBannerConfig("BANNER_banner_main"));
        final List<AdStrategy> strategies = new ArrayList<>(acm.getInterstitialConfigs().values());
        AdStrategy reward = acm.getRewardVideoConfig("REWARDVIDEO_" + AdConstants.KEY_REWARD_VIDEO);
        strategies.add(reward);
        assertEquals(3, strategies.size());

        // The house ad is ready once its images are in; SDKs started by a sibling adapter load on
        // the next pass.
        final HouseAdOffer offer = AdConfigCache.getInstance().getPendingAdapters().get(0);
        Engine.await(() -> CacheDirs.isCached(offer.icon1Url) && CacheDirs.isCached(offer.icon2Url)
                && CacheDirs.isCached(offer.icon3Url));
        for (int pass = 0; pass < 2; pass++) {
            for (AdStrategy s : strategies) {
                StrategyFactory.getOrCreate(s).load(activity);
            }
            // The pause lets each pass's loads finish before the next pass starts them again.
            Thread.sleep(300);
            Engine.await(() -> true);
        }
        Engine.await(() -> allReady(strategies));

        Loader interstitials = StrategyFactory.getOrCreate(acm.getInterstitialConfig("INTERSTITIAL_inter_main"));
        BaseAdAdapter interstitial = interstitials.load(activity, "inter_main", true);
        Sink shown = new Sink();
        interstitial.setSettings(shown);
        interstitial.setListener(shown);
        interstitial.show();
        Engine.await(() -> shown.events.contains("close"));
        // No click is sent, so the listener sees only open, then close.
        assertEquals("[open, close]", shown.events.toString());

        BaseAdAdapter video = StrategyFactory.getOrCreate(reward).load(activity, "scene", true);
        Sink rewarded = new Sink();
        video.setSettings(rewarded);
        video.show();
        Engine.await(() -> rewarded.events.contains("close"));
        assertEquals("[open, reward, close]", rewarded.events.toString());
        // Day index in whole UTC days since the epoch. For example, 1,700,000,000,000 ms /
        // 86,400,000 gives day 19675, and the daily count key is the placement id, "_shown_" and
        // this index.
        long day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        assertEquals(1, ShowCountStore.getCount(activity, reward.getPlacementId() + "_shown_" + day));
        // A shown video is spent and needs a new load before it is ready again.
        assertFalse(video.isReady());

        // Across the whole run the config is fetched once and one success event is tracked.
        assertEquals(1, requests("GET /ads/config"));
        assertEquals(1, requests("GET /ads/track?event=" + AdConstants.KEY_EVENT_SUCCESS));

        // The second start must read the saved config file: only a version check goes out, with no
        // config fetch, yet both interstitials and the reward video come back.
        Engine.reset();
        server.requests.clear();
        UPAdsSdk.init(activity, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        Engine.await(() -> AdsConfigManager.getInstance().configParsed && requests("GET /ads/version") == 1);
        assertEquals(0, requests("GET /ads/config"));
        assertEquals(2, AdsConfigManager.getInstance().getInterstitialConfigs().size());
        assertNotNull(AdsConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_" + AdConstants.KEY_REWARD_VIDEO));
    }
}
