package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the call as IconAdWrapper does, off the main thread, then runs what it posted. */
    private void loadOffMainThread(String url, ImageView view) throws Exception {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // SOURCE keeps the downloaded bytes under the cache's "image_source" directory.
        Thread t = new Thread(() -> ImageLoader.with(context).load(url).options().diskCacheStrategy(CacheStrategy.SOURCE).into(view));
        // join does not rethrow a thread's exception, so it is captured and asserted null.
        t.setUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        t.start();
        t.join(10000);
        assertNull(thrown.get());
        // The result is posted to the main looper; the drawable is set only once it runs.
        ShadowLooper.idleMainLooper();
    }

    /** The image's requests alone: a late report of an earlier test's ad engine may reach this server too. */
    private long iconRequests() {
        return server.requests.stream().filter(r -> r.startsWith("GET /files/icon.png")).count();
    }

    @Test
    public void servedPngEndsOnTheViewWithItsBytesOnDiskAndASecondLoadNeedsNoRequest() throws Exception {
        String url = StandInServer.baseUrl() + "/files/icon.png";
        ImageView view = new ImageView(context);
        loadOffMainThread(url, view);

        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The served icon is 6×4 pixels.
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        File[] kept = new File(context.getCacheDir(), "image_source").listFiles();
        assertEquals(1, kept.length);
        // The file holds the served bytes unchanged, not a re-encoded bitmap.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/standin/files/icon.png").toPath()), Files.readAllBytes(kept[0].toPath())));
        assertEquals(1, iconRequests());

        ImageView second = new ImageView(context);
        loadOffMainThread(url, second);
        assertEquals(6, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
        // The second load is answered from cache: still one request.
        assertEquals(1, iconRequests());
    }

    @Test
    public void aBadUrlLeavesTheViewAsItWasAndThrowsNothing() throws Exception {
        ImageView view = new ImageView(context);
        Drawable before = new ColorDrawable(0xff00ff00);
        view.setImageDrawable(before);

        // A 404 and an unparseable URL must both leave the drawable alone.
        loadOffMainThread(StandInServer.baseUrl() + "/files/missing.png", view);
        loadOffMainThread("not a url", view);

        assertSame(before, view.getDrawable());
        // listFiles gives null when the directory does not exist: nothing was written.
        assertNull(new File(context.getCacheDir(), "image_source").listFiles());
    }
}
