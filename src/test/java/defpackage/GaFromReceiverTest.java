package defpackage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AttributionInfo;
import unnamed.SdkPreferences;
import unnamed.SharedPrefsProvider;
import unnamed.StoredEvents;

@RunWith(RobolectricTestRunner.class)
public class GaFromReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkPreferences prefs;
    private AttributionInfo info;

    @Before
    public void setUp() {
        // Cleared so each test starts with no referrer yet sent on.
        prefs = SharedPrefsProvider.getPrefs(app, "af_tarck_channel").putBoolean("ga_sent", false);
        info = AttributionInfo.getInstance(app);
        // The category rules read the buy-user flag and media source, so both are reset.
        info.setBuyuserFlag(false);
        info.setMediaSource("");
    }

    private Intent referrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        // A null referrer gives a broadcast with no "referrer" extra, which the null row expects
        // as category "null".
        return referrer == null ? intent : intent.putExtra("referrer", referrer);
    }

    private String category() {
        // A default no rule produces, so a missing value cannot pass for "" or "null".
        return prefs.getString("ga_category", "<none>");
    }

    @Test
    public void installReferrerBroadcastIsCategorisedStoredAndTracked() throws Exception {
        String[][] cases = {
                {"utm_source=ga_s2s&x=1", "ga_s2s"},
                {"utm_source=google-play", "organic"},
                {"gcid=abc", "googleads"},
                {null, "null"},
        };
        for (String[] c : cases) {
            // Counted before the broadcast so exactly one new row is required, whatever earlier
            // tests stored. A null referrer counts under "ga:null".
            int tracked = StoredEvents.count(app, "ga:" + c[0]);
            app.sendBroadcast(referrer(c[0]));
            // The broadcast reaches the receiver only when the main looper runs.
            ShadowLooper.idleMainLooper();
            assertEquals(c[0], c[1], category());
            assertEquals(c[0], tracked + 1, StoredEvents.count(app, "ga:" + c[0]));
        }
        // The first referrer was sent on, once, with its category.
        JSONObject sent = StoredEvents.last(app, "ga_referrer");
        assertEquals("ga_s2s", sent.getString("category"));
        assertEquals("utm_source=ga_s2s&x=1", sent.getString("referrer"));

        // A buy user is categorised "null" and nothing is stored: the row count must not move.
        info.setBuyuserFlag(true);
        int rows = StoredEvents.count(app, null);
        app.sendBroadcast(referrer("utm_source=google-play"));
        ShadowLooper.idleMainLooper();
        assertEquals("null", category());
        assertEquals(rows, StoredEvents.count(app, null));
    }

    @Test
    public void categoryRules() {
        String[][] cases = {
                // referrer, AppsFlyer media source, category
                {"utm_source=Self_Buy_fb", "", "self_buy_fb"},
                {"utm_source=self_other_x", "", "self_other_x"},
                {"utm_source=self_organic_x", "", "self_organic_x"},
                {"utm_source=(not%20set)", "", "unknown"},
                {"utm_source==x", "", ""},
                {"utm_source=Facebook&x=1", "", "facebook"},
                {"gcid=1&utm_source=google-play", "", "organic"},
                {null, "af_organic", "af_null"},
                {"c%3Dx%26pid%3Dappia_int", "", "af_free"},
                {"x=1", "af_organic", "af_other"},
                {"x=1", "", "other"},
                {null, "fb", "other"}, // unchanged
        };
        // Rows run in order on shared prefs: the last row expects "other" only because the row
        // before left it there.
        for (String[] c : cases) {
            info.setMediaSource(c[1]);
            // Called directly, so the category is written before onReceive returns and no looper
            // run is needed.
            new GaFromReceiver().onReceive(app, referrer(c[0]));
            assertEquals(c[0] + " / " + c[1], c[2], category());
        }
    }
}
