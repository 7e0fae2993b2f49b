/*
 * Static helpers that run work on the main thread or post it to one low-priority background
 * HandlerThread. The handlers for both threads are created together, on first need, by the
 * synchronized ensureMainHandler. isMainThread compares the calling thread's looper with the main
 * looper, so any thread without a looper counts as off the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class RetryScheduler {
    private static Handler backgroundHandler;
    private static Handler mainHandler;
    private static boolean initialized;

    /**
     * Both handlers are created together, once, under the class lock.
     */
    private static synchronized void ensureMainHandler() {
        if (initialized) return;
        mainHandler = new Handler(Looper.getMainLooper());
        getBackgroundHandler();
        initialized = true;
    }

    /**
     * On the main thread the runnable runs inline, before this method returns. From any other
     * thread it is posted and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // The check outside the lock skips synchronization once setup is done, and
            // ensureMainHandler checks the flag again under the lock.
            if (!initialized) {
                ensureMainHandler();
            }
            mainHandler.post(runnable);
        }
    }

    /**
     * Reached only through ensureMainHandler, under the class lock. The thread is named with the
     * class name followed by its hash code.
     */
    private static Handler getBackgroundHandler() {
        if (backgroundHandler != null) return backgroundHandler;
        HandlerThread handlerThread;
        handlerThread = new HandlerThread(RetryScheduler.class.getName() + RetryScheduler.class.hashCode(), Thread.MIN_PRIORITY);
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        return backgroundHandler;
    }

    public static boolean isMainThread() {
        Looper looper;
        looper = Looper.myLooper();
        return looper == Looper.getMainLooper();
    }

    /**
     * Returns false for a null runnable. A true result means only that the post was made, because
     * the return value of Handler.post is ignored.
     */
    public static boolean postToBackground(Runnable runnable) {
        if (!initialized) {
            ensureMainHandler();
        }
        if (backgroundHandler != null && runnable != null) {
            backgroundHandler.post(runnable);
            return true;
        } else {
            return false;
        }
    }
}
