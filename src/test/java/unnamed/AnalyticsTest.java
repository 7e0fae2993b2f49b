package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // As the request library does when SdkCenter starts.
        SdkContext.init(app);
    }

    @Test
    public void sentEventsAreStoredWithTheirParams() throws Exception {
        // The number given to logEvent lands under eb_key1, the same key as the builder's param.
        AnalyticsTracker.getInstance().event("c_ad_show").param("eb_key1", 3).send();
        EventLogger.logEvent("c_iap_ok", 2);

        JSONObject show = StoredEvents.last(app, "c_ad_show");
        assertEquals(3, show.getInt("eb_key1"));
        // Common params are nested under "common", not merged into the event's own keys.
        assertEquals(app.getPackageName(), show.getJSONObject("common").getString("package_name"));
        assertEquals(2, StoredEvents.last(app, "c_iap_ok").getInt("eb_key1"));
    }

    @Test
    public void commonParamsComeFromTheDeviceAndAttribution() throws Exception {
        AttributionInfo info = AttributionInfo.getInstance(app);
        info.setMediaSource("fb");
        info.setMediaCampaign("spring");
        // Built once; later attribution changes reach it through notifyListeners.
        DeviceInfoParams device = new DeviceInfoParams(AnalyticsTracker.getInstance());

        JSONObject params = device.getParams().toJson();
        assertEquals(app.getPackageName(), params.getString("package_name"));
        assertEquals(1, params.getInt("os"));
        assertEquals(DeviceIds.getDeviceId(app), params.getString("uuid"));
        // Robolectric's default locale is en-US.
        assertEquals("en", params.getString("os_language"));
        assertEquals("US", params.getString("country"));
        assertTrue(params.getInt("dpi") > 0);
        // The separator is the multiplication sign "×", not the letter x.
        assertTrue(params.getString("screen_wh").contains("×"));
        assertEquals("fb", params.getString("media_source"));
        assertEquals("spring", params.getString("campaign"));
        // A fresh install (not upgraded) still reports its version fields.
        assertEquals("1.0.0.1c2bf5e", params.getString("stats_sdk_version"));

        // notifyListeners pushes the new values into the params object built above.
        info.setMediaSource("unity");
        info.notifyListeners();
        assertEquals("unity", device.getParams().toJson().getString("media_source"));
        // A "unity" source's adset is its site id: a new site id alone reaches the listeners.
        info.setMediaSiteId("site-9");
        info.notifyListeners();
        assertEquals("site-9", device.getParams().toJson().getString("adset"));
    }

    @Test
    public void fetcherJoinsLinesAndReportsABadStatusAndPublisherLoggerDropsNullMessages() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "a\nb".getBytes();
            // Both paths return the same two-line body; only "/bad" gets status 400.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 400 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<String> failures = new ArrayList<>();
        // Lines are joined with no separator: "a\nb" reads back as "ab".
        assertEquals("ab", HttpFetcher.fetchText(base + "/ok", failures::add));
        assertNull(HttpFetcher.fetchText(base + "/bad", failures::add));
        server.stop(0);
        // A bad status reports its reason phrase and code, and fetchText returns null.
        assertEquals("[Bad Request - 400]", failures.toString());

        List<String> logged = new ArrayList<>();
        PublisherLogger logger = new PublisherLogger((category, message, level) -> logged.add(message + level), 1);
        logger.log(null, "hello", 1);
        // A null message is dropped, not passed on.
        logger.log(null, null, 1);
        // The exception's own message is logged at level 3; the text argument is not used.
        logger.logThrowable(null, "ignored", new Exception("boom"));
        assertEquals("[hello1, boom3]", logged.toString());
    }
}
