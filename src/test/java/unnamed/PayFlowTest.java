package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.prosfun.core.pay.BillingManager;
import com.prosfun.core.pay.PayListener;
import com.prosfun.core.pay.PayResult;
import com.up.ads.Engine;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** PayManager and SubsPurchaseHandler built as SdkCenter builds them, the billing stand-in unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private static final String SUBS = "com.games.planet.invader6";
    /**
     * One server for the whole class; requests from earlier tests stay in its list.
     */
    private static StandInServer server;

    private final List<String> calls = new ArrayList<>();
    private final PayListener listener = new PayListener() {
        @Override
        public void onPayFail(String type, String sku, Purchase purchase, PayResult result) {
            calls.add("fail " + type + " " + sku + " " + purchase + " " + result.resultCode);
        }

        @Override
        public void onPaySuccess(String type, Purchase purchase) {
            calls.add("success " + type + " " + purchase);
        }

        @Override
        public void onQuerySuccess(String type, List<Purchase> purchases) {
            calls.add("query " + type + " " + purchases);
        }
    };
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh engine, so no earlier query's state carries over.
        Engine.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Owned purchases are static in BillingManager; reset so the next test starts with none.
        BillingManager.setOwnedPurchases(Collections.<Purchase>emptyList());
    }

    @Test
    public void queryWithNothingOwnedMarksEachIdFailed() {
        SubsPurchaseHandler subs = new SubsPurchaseHandler(activity, new String[]{"a", "b"}, listener);
        // The constructor queries once; that run is idled and its logs cleared so only the
        // explicit query is compared.
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();

        subs.queryPurchases();
        ShadowLooper.idleMainLooper();

        // Every request is logged before any result.
        assertEquals(Arrays.asList("check request a", "check request b", "check failed a", "check failed b"),
                logs("PurchaseTracker"));
        // With nothing owned the listener is not called, not even with an empty query.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void onlyOwnedPurchasesOfTheHandlersIdsCount() {
        Purchase a = new Purchase("a", "tok-a", activity.getPackageName(), 1L);
        // "c" is not one of the handler's ids, so only "a" is reported.
        BillingManager.setOwnedPurchases(Arrays.asList(a, new Purchase("c", "tok-c", "x", 2L)));

        new SubsPurchaseHandler(activity, new String[]{"a", "b"}, listener);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("query subs [" + a + "]", "success subs " + a), calls);
        // Failures are logged before successes; the success line carries the token and the
        // purchase's number.
        assertEquals(Arrays.asList("check failed b", "check success a tok-a 1"), logs("PurchaseTracker"));
    }

    @Test
    public void ownedSubscriptionIsReportedAndCheckedByTheServerUnpaid() throws Exception {
        // Needed for the PayAPI log line awaited at the end.
        AdLog.setEnabled(true);
        AttributionInfo.getInstance(activity).setAppsflyerId("af-1");
        AttributionInfo.getInstance(activity).setMediaSource("fb");
        Purchase owned = new Purchase(SUBS, "tok-1", activity.getPackageName(), 1L);
        BillingManager.setOwnedPurchases(Collections.singletonList(owned));

        new SubsPurchaseHandler(activity, new String[]{SUBS}, listener);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("query subs [" + owned + "]", "success subs " + owned), calls);
        // The server check runs in the background; wait until a request with the token arrives.
        Engine.await(() -> find(server.requests, "tok-1") != null);
        // The third space-separated field of the logged request is the URL-encoded JSON body.
        JSONObject body = new JSONObject(URLDecoder.decode(find(server.requests, "tok-1").split(" ", 3)[2], "UTF-8"));
        JSONObject check = body.getJSONArray("ssp_check_list").getJSONObject(0);
        assertEquals(SUBS + " tok-1 " + activity.getPackageName(),
                check.getString("ssp_id") + " " + check.getString("ssp_token") + " " + check.getString("ssp_pkg"));
        assertEquals("af-1", body.getString("appsflyer_id"));
        JSONObject basic = body.getJSONObject("basic");
        assertEquals(DeviceIds.getDeviceId(activity), basic.getString("android_id"));
        assertEquals("fb", basic.getString("media_source"));
        assertEquals(activity.getPackageName(), basic.getString("package_name"));
        assertTrue(basic.has("install_days") && basic.has("net") && basic.has("os_language") && basic.has("google_aid"));
        // The server answers the check as not valid, which the handler only logs; the listener
        // still saw a success.
        Engine.await(() -> logs("PayAPI").contains("[checkByServer] ck sku=" + SUBS + ", isValid=false"));
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static String find(List<String> lines, String part) {
        // Locked while scanning, as the server's thread may append meanwhile.
        synchronized (lines) {
            for (String line : lines) {
                if (line.contains(part)) {
                    return line;
                }
            }
        }
        return null;
    }
}
