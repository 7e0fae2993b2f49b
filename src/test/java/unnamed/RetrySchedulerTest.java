package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RetrySchedulerTest {

    @Test
    public void backgroundTaskRunsOffTheMainThreadAndHandsBackToTheMainLooper() throws Exception {
        AtomicReference<Thread> background = new AtomicReference<>();
        AtomicReference<Thread> main = new AtomicReference<>();
        // The task runs on another thread, so the test waits on this latch before it reads what
        // the task recorded.
        CountDownLatch posted = new CountDownLatch(1);

        assertTrue(RetryScheduler.postToBackground(() -> {
            background.set(Thread.currentThread());
            RetryScheduler.runOnMainThread(() -> main.set(Thread.currentThread()));
            posted.countDown();
        }));
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // The test thread is Robolectric's main looper thread, so the runnable posted to it runs
        // only when the looper is idled here.
        ShadowLooper.idleMainLooper();

        assertNotSame(Looper.getMainLooper().getThread(), background.get());
        assertSame(Looper.getMainLooper().getThread(), main.get());
        // A null task must be refused with false.
        assertFalse(RetryScheduler.postToBackground(null));
    }

    @Test
    public void onTheMainThreadTheRunnableRunsInline() {
        int[] runs = {0};
        // Robolectric runs this test on the main looper's thread, so the count must be 1 without
        // idling the looper.
        RetryScheduler.runOnMainThread(() -> runs[0]++);
        assertEquals(1, runs[0]);
    }
}
