package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.cache.CacheDirs;
import com.up.ads.cache.ResourceDownloader;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.InterstitialStrategy;
import com.up.ads.core.util.ShowCountStore;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.strategy.check.ShowCounter;
import com.up.ads.strategy.loader.Loader;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strings.AdConstants;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        app = RuntimeEnvironment.getApplication();
        // Gives the SDK a context without running init.
        Engine.set(UPAdsSdk.class, null, "context", app);
        // A start time of 0 lies far in the past, so a minimum interval since start never blocks
        // these tests.
        Engine.set(UPAdsSdk.class, null, "initTimestamp", 0L);
    }

    private static AdsConfigManager parse(String json) throws Exception {
        // parseConfig is private, so it is called by reflection.
        Method parse = AdsConfigManager.class.getDeclaredMethod("parseConfig", String.class);
        parse.setAccessible(true);
        AdsConfigManager acm = AdsConfigManager.getInstance();
        parse.invoke(acm, json);
        return acm;
    }

    @Test
    public void parseConfigBuildsEachPlacementKindAndTheOffers() throws Exception {
        AdsConfigManager acm = parse("{\"preload\":{"
                + "\"banner\":{\"b1\":{\"min_interval\":30,\"adapters\":[{\"adapter\":\"vk\",\"placement_id\":\"7\",\"timeout\":5}]}},"
                + "\"interstitial\":{\"i1\":{\"enabled\":1,\"placement_map\":{\"p9\":\"1,2\"},"
                + "\"adapters\":[{\"adapter\":\"nend\",\"api_key\":\"k\",\"spot_id\":3,\"placement_id\":\"x\"}]}},"
                + "\"rewardvideo\":{\"enabled\":1,\"reward_delay\":5,\"adapters\":[{\"adapter\":\"maio\",\"zone_id\":\"z\"}]}},"
                + "\"pending_adapters\":[{\"click_url\":\"u\",\"weight\":2,\"play_image_url\":\"a\",\"play_image_md5\":\"m\"}]}");

        AdStrategy banner = acm.getBannerConfig("BANNER_b1");
        // The banner's JSON has no "enabled" field, so the banner stays disabled.
        assertFalse(banner.isEnabled());
        // Seconds in the JSON become milliseconds: a min_interval of 30 gives 30000, and a timeout
        // of 5 gives 5000.
        assertEquals(30000, banner.getShowCounter().getMinInterval());
        AdAdapterConfig vk = banner.getAdapters().get(0);
        assertEquals("7", vk.placementId);
        assertEquals(5000, vk.timeoutMs);

        InterstitialStrategy inter = acm.getInterstitialConfig("INTERSTITIAL_i1");
        assertTrue(inter.isEnabled());
        AdAdapterConfig nend = inter.getAdapters().get(0);
        assertEquals(3, nend.spotId);
        assertEquals("k", nend.apiKey);
        // The adapter takes the placement key "i1" as its placement id, not the "x" in its own
        // JSON.
        assertEquals("i1", nend.placementId);
        // The key of placement_map becomes the counter's primary id.
        assertEquals("p9", inter.getShowCounter().getPrimaryId());

        AdStrategy reward = acm.getRewardVideoConfig("REWARDVIDEO_" + AdConstants.KEY_REWARD_VIDEO);
        assertEquals(5, acm.getRewardVideoConfig("REWARDVIDEO_rewardvideo").getRewardDelay());
        assertEquals("z", reward.getAdapters().get(0).zoneId);
        assertEquals(2, acm.getAdapters().size());

        HouseAdOffer offer = AdConfigCache.getInstance().getPendingAdapters().get(0);
        assertEquals("u", offer.clickUrl);
        assertEquals(2, offer.weight);
        assertEquals("a", offer.icon1Url);
        assertEquals("m", offer.icon1Md5);
        // Fields absent from the offer's JSON stay null.
        assertNull(offer.icon2Md5);
    }

    @Test
    public void parseConfigGoesOnPastAnEmptyIntervalListAndKeepsTheFetchTimeInMs() throws Exception {
        AdsConfigManager acm = parse("{\"last_fetch\":1700000000,"
                + "\"interval_plan\":{\"interval_count\":2,\"intervals\":[]},"
                + "\"preload\":{\"rewardvideo\":{\"enabled\":1,\"adapters\":[{\"adapter\":\"maio\",\"zone_id\":\"z\"}]}}}");
        // last_fetch is read as seconds: 1700000000 is kept as 1700000000000 ms.
        assertEquals(1700000000000L, AdConfigCache.getInstance().getLastFetchTime());
        assertEquals("z", acm.getRewardVideoConfig("REWARDVIDEO_" + AdConstants.KEY_REWARD_VIDEO).getAdapters().get(0).zoneId);
    }

    @Test
    public void showCounterWaitsAfterStartSkipsTheSessionLimitAndCapsTheDay() throws Exception {
        ShowCounter counter = new ShowCounter("p");
        Engine.set(UPAdsSdk.class, null, "initTimestamp", System.currentTimeMillis());
        // With the start time set to now, a one-minute minimum interval blocks the show.
        counter.setMinInterval(60000);
        assertFalse(counter.canShow());
        counter.setMinInterval(0);

        // A session limit of 2 turns down the first two chances and allows the third. A recorded
        // show starts the same count again.
        counter.setSessionLimit(2);
        assertFalse(counter.canShow());
        assertFalse(counter.canShow());
        assertTrue(counter.canShow());
        counter.recordShown();
        assertFalse(counter.canShow());
        assertFalse(counter.canShow());
        assertTrue(counter.canShow());

        counter.setSessionLimit(0);
        // The day cap counts both recorded shows, so after the second one the count is 2 and a
        // limit of 2 is reached.
        counter.setDayLimit(2);
        assertTrue(counter.canShow());
        counter.recordShown();
        assertFalse(counter.canShow());
        long day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        assertEquals(2, ShowCountStore.getCount(app, "p_shown_" + day));
    }

    private static AdAdapterConfig config(String network, String field, String value) throws Exception {
        AdAdapterConfig config = new AdAdapterConfig(AdSizeType.INTERSTITIAL);
        config.adapterName = network;
        config.placementId = "i2";
        // The field is public and set by name, so each call can fill a different id field.
        AdAdapterConfig.class.getField(field).set(config, value);
        return config;
    }

    @Test
    public void parallelLoaderHandsOutTheFirstLoadedAdapterWhenTheLimitsAllowAndDecidesBidsByTheFloor() throws Exception {
        InterstitialStrategy strategy = new InterstitialStrategy();
        strategy.setPlacementId("i2");
        strategy.setEnabled(true);
        ShowCounter counter = new ShowCounter("i2");
        counter.setSessionLimit(1);
        strategy.setShowCounter(counter);
        // The Admob unit has no id, so it never loads; Amazon and AppLovin do.
        strategy.setAdapters(Arrays.asList(config("admob", "adUnitId", ""),
                config("amazon", "appKey", "key"), config("applovin", "zoneId", "zone")));
        final Loader loader = StrategyFactory.getOrCreate(strategy);
        loader.load(app);
        // Only two of the three adapters can load, so the wait ends once both are in.
        Engine.await(() -> loader.getLoadedKeys().size() == 2);

        // A session limit of 1 makes the first request return null and the second hand out an
        // adapter.
        assertNull(loader.load(app, "i2", true));
        BaseAdAdapter adapter = loader.load(app, "i2", true);
        // The first loaded adapter in config order is handed out, holding the very config object
        // from the strategy.
        assertEquals("amazon", adapter.getType());
        assertSame(adapter.getConfig(), strategy.getAdapters().get(1));
        strategy.setEnabled(false);
        // A disabled strategy hands out nothing, even with loaded adapters.
        assertNull(loader.load(app, "i2", true));

        // With bidding on, the loader decides each Facebook bid (at price 0 here) against its floor.
        AdsConfigManager.getInstance().biddingEnabled = true;
        InterstitialStrategy bids = new InterstitialStrategy();
        bids.setPlacementId("i3");
        bids.setEnabled(true);
        AdAdapterConfig below = config("facebook", "bidFloor", "0.5");
        below.placementId = "1_below";
        AdAdapterConfig empty = config("facebook", "bidFloor", "");
        empty.placementId = "1_empty";
        AdAdapterConfig at = config("facebook", "bidFloor", "0");
        at.placementId = "1_at";
        bids.setAdapters(Arrays.asList(below, empty, at));
        final Loader bidLoader = StrategyFactory.getOrCreate(bids);
        bidLoader.load(app);
        // Loaded keys are the adapter name, "_" and the placement id. The bid at price 0 loses
        // against the 0.5 floor, so its key never appears, while the empty and "0" floors both
        // load.
        Engine.await(() -> bidLoader.getLoadedKeys().size() == 2);
        assertFalse(bidLoader.getLoadedKeys().contains("facebook_1_below"));
        assertFalse(bidLoader.load(app, "i3", false).isReady());
    }

    @Test
    public void resourceDownloaderKeepsOnlyFilesWhoseMd5Matches() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            String files = server.url() + "/files/";
            AdConfigCache cache = AdConfigCache.getInstance();
            cache.setConfigUrl(files + "ads_res.zip");
            HouseAdOffer offer = new HouseAdOffer();
            offer.icon1Url = files + "offer_play.png";
            // icon1 has an md5 that the file must match, while icon3 has none and is expected to
            // be kept anyway.
            offer.icon1Md5 = "bf1c64c5ed6defa0a4f689737010845b";
            offer.icon2Url = files + "offer_portrait.png";
            offer.icon2Md5 = "00000000000000000000000000000000";
            offer.icon3Url = files + "offer_landscape.png";
            cache.setPendingAdapters(new ArrayList<>(Arrays.asList(offer)));

            ResourceDownloader.getInstance().startDownloads();
            // The wait covers both the offer images and the stored url of the unpacked zip.
            Engine.await(() -> CacheDirs.isCached(offer.icon3Url)
                    && ShowCountStore.getString(app, AdConstants.KEY_UNZIP_URL) != null);
            assertTrue(CacheDirs.isCached(offer.icon1Url));
            assertFalse(CacheDirs.isCached(offer.icon2Url));
            assertTrue(new File(CacheDirs.getResourceDir(), "inner/offer.txt").isFile());
        } finally {
            server.stop();
        }
    }

    @Test
    public void resourceDownloaderRetriesAFailedMainZipUpToTheLimitAtEachStart() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // A retry limit of 2 means three requests per start: the first try and two retries.
            // The second start makes three more, for six in all.
            AdConfigCache.getInstance().setRetryLimit(2);
            AdConfigCache.getInstance().setConfigUrl(server.url() + "/files/missing.zip");
            // A first try and two retries; a later start (a new config) tries as often again.
            ResourceDownloader.getInstance().startDownloads();
            Engine.await(1000, () -> server.requests.stream().filter(r -> r.contains("missing.zip")).count() == 3);
            ResourceDownloader.getInstance().startDownloads();
            Engine.await(1000, () -> server.requests.stream().filter(r -> r.contains("missing.zip")).count() == 6);
        } finally {
            server.stop();
        }
    }
}
