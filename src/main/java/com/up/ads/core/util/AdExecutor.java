package com.up.ads.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.up.ads.config.AdsConfigManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: post/postDelayed run on the main thread, execute runs on a worker pool, and
 * schedule/executeDelayed run on a worker after a delay. Also small lookups the callers share.
 */
public class AdExecutor {
    /**
     * Bound to the main looper, so post tasks run on the UI thread in the order they were posted.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A cached pool has no thread limit: each execute reuses an idle thread or starts a new one,
     * and idle threads end after 60 seconds.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static Handler delayed;

    /**
     * Starts on first use and is never quit. All schedule and executeDelayed tasks run one at a
     * time on this one thread.
     */
    private static synchronized Handler delayed() {
        if (delayed == null) {
            HandlerThread thread = new HandlerThread("up-ads-worker");
            thread.start();
            delayed = new Handler(thread.getLooper());
        }
        return delayed;
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void executeBackground(Runnable task) {
        pool.execute(task);
    }

    public static void executeOnBackground(Runnable task) {
        pool.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMs) {
        delayed().postDelayed(task, delayMs);
    }

    public static void schedule(Runnable task, int delayMs) {
        delayed().postDelayed(task, delayMs);
    }

    public static void post(Runnable task) {
        main.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        main.postDelayed(task, delayMs);
    }

    /** Drops a task that is still waiting, on either thread. */
    public static void remove(Runnable task) {
        // Calling remove starts the worker thread if it has not started yet.
        main.removeCallbacks(task);
        delayed().removeCallbacks(task);
    }

    public static void cancel(Runnable task) {
        remove(task);
    }

    /** Key the built-in config is decoded with. */
    public static String getSeed(Context context) {
        // Changing the app's package name changes this key.
        return context.getPackageName();
    }

    public static int getResId(Context context, String type, String name) {
        // Returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static boolean hasClass(String className) {
        // Catches Throwable, not just ClassNotFoundException, so a class that exists but fails to
        // link or initialise also counts as missing.
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isClassAvailable(String className) {
        return hasClass(className);
    }

    /** With the config's auto load on, adapters ask their SDK whether an ad is still loaded. */
    public static boolean isPreloadEnabled() {
        return AdsConfigManager.getInstance().autoLoad;
    }

    public static boolean shouldCheckIsLoaded() {
        return isPreloadEnabled();
    }
}
