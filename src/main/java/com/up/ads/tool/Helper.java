package com.up.ads.tool;

import android.content.Context;
import android.os.Looper;

import com.up.ads.core.util.AdExecutor;

/**
 * Thread and resource shortcuts over AdExecutor.
 */
public class Helper {
    /** Runs at once on the main thread, else posts there. */
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs inside this call. From any other thread it is only
        // queued, so callers can't assume it has run when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            AdExecutor.post(task);
        }
    }

    public static void runOnWorkThread(Runnable task, long delayMs) {
        AdExecutor.executeDelayed(task, delayMs);
    }

    public static void runInWorkThreadPool(Runnable task) {
        AdExecutor.execute(task);
    }

    public static int getResId(Context context, String type, String name) {
        return AdExecutor.getResId(context, type, name);
    }
}
