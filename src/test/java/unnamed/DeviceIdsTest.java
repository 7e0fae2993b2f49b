package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.up.ads.Engine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id and the attribution values that each request sends. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each Engine.reset here acts as a new app start.
        Engine.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceIdStaysTheSameAcrossReadsAndAppStarts() throws Exception {
        String id = DeviceIds.getDeviceId(context);
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceIds.getDeviceId(context));

        Engine.reset();
        assertEquals(id, DeviceIds.getDeviceId(context));

        // with the preferences cleared, the id comes back from its file mirror
        backgroundDone();
        // commit() writes at once, so the next read sees empty preferences.
        context.getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().clear().commit();
        Engine.reset();
        assertEquals(id, DeviceIds.getDeviceId(context));
    }

    @Test
    public void attributionValuesAreStoredAndReadBackOnTheNextStart() throws Exception {
        AttributionInfo info = AttributionInfo.getInstance(context);
        info.setMediaSource("unity");
        info.setMediaCampaign("spring");
        info.setMediaSiteId("site-9");
        info.setAppsflyerId("af-1");
        // Marks the second buy-user level only; the third stays false.
        info.markSecondBuyuser();

        Engine.reset();
        AttributionInfo next = AttributionInfo.getInstance(context);
        assertEquals("unity spring af-1", next.getMediaSource() + " " + next.getMediaCampaign() + " " + next.getAppsflyerId());
        // For a "unity" source the adset key is the site id.
        assertEquals("site-9", next.getAdsetKey());
        assertTrue(next.isSecondBuyuser());
        assertFalse(next.isThirdBuyuser());
        // No channel was set, so it reads back as "".
        assertEquals("", next.getChannel());
    }

    private static void backgroundDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        RetryScheduler.postToBackground(done::countDown);
        // Fails if the background thread does not run the task within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
