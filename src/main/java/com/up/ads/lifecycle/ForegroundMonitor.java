package com.up.ads.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.up.ads.common.task.DeferredTask;
import com.up.ads.core.util.AdExecutor;

/**
 * Tracks whether the app is in the foreground by counting started activities through application
 * lifecycle callbacks.
 */
public class ForegroundMonitor {

    private boolean registered;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private boolean foreground;
    private boolean backgrounded;
    /**
     * Runs 500 ms after registration, on the main thread like the lifecycle callbacks that share
     * the count. If no activity start has been seen by then, it counts one anyway, because
     * registering late means the current activity's start was missed.
     */
    DeferredTask checkTask = new DeferredTask(new Runnable() {
        @Override
        public void run() {
            if (!disabled && startedCount == 0) {
                incrementStartedCount();
            }
        }
    });
    private int startedCount;
    private boolean disabled;
    private long lastChangeTime = System.currentTimeMillis();

    /**
     * Told once, with the time, when the app comes back to the foreground; an ad sets it while it
     * shows, to see the user return from a click.
     */
    public interface ElapsedListener {
        void onElapsed(long nowMs);
    }

    private static volatile ElapsedListener elapsedListener;

    public static void start(ElapsedListener listener) {
        elapsedListener = listener;
    }

    public static void stop() {
        elapsedListener = null;
    }

    private void onStarted(Activity activity) {

        foreground = true;
        // The change time is only stamped on the 0 to 1 transition, so starts while another
        // activity is already visible do not reset it.
        if (startedCount == 0) {
            lastChangeTime = System.currentTimeMillis();
            ElapsedListener listener = elapsedListener;
            if (listener != null && backgrounded) {
                elapsedListener = null;
                listener.onElapsed(lastChangeTime);
            }
        }

        startedCount++;
    }

    private Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        if (lifecycleCallbacks != null) {
            return lifecycleCallbacks;
        }

        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                onStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        return lifecycleCallbacks;
    }


    /**
     * While disabled, the count is never bumped artificially. Nothing in this class sets disabled,
     * so these guards never block.
     */
    private void incrementStartedCount() {
        if (!disabled) {
            startedCount++;
        }
    }

    private void onStopped(Activity activity) {
        foreground = false;
        startedCount--;
        // Reaching zero means the last visible activity stopped. This marks the app as having been
        // backgrounded and stamps the change time.
        if (startedCount == 0) {
            backgrounded = true;
            lastChangeTime = System.currentTimeMillis();
        }

        // Clamps the count at zero. A stop whose start was never counted would otherwise drive it
        // negative and block later 0 to 1 transitions.
        startedCount = Math.max(startedCount, 0);
    }

    private void onPaused(Activity activity) {

        // A pause with a zero count means the activity's start came before registration. Counting
        // it here keeps the following stop from going below zero.
        if (disabled || startedCount != 0) {
            return;
        }
        incrementStartedCount();
    }


    public void register(Context context) {

        // Activity lifecycle callbacks need API 14, so on older devices this returns and stays
        // unregistered.
        if (Build.VERSION.SDK_INT < 14) {
            return;
        }

        // Registering twice would deliver every event twice and double-count activities.
        if (registered) {
            return;
        }

        // Any other Context type is ignored and registered stays false.
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(getLifecycleCallbacks());
            registered = true;
        }
        else if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(getLifecycleCallbacks());
            registered = true;
        }

        if (registered) {
            AdExecutor.postDelayed(checkTask, 500L);
        }
    }

    /**
     * Returns true if the app has gone to the background at some point.
     */
    public boolean isInBackground() {
        return backgrounded;
    }

    /**
     * @param durationMs The amount of time to compare against
     * @return True if at least that amount of time has passed since the last foreground/background change.
     */
    public boolean isBackgroundFor(long durationMs) {
        // Measured from construction until the first transition. For example, with lastChangeTime
        // 10000 and a current time of 13000, durations up to 3000 return true.
        return System.currentTimeMillis() - lastChangeTime >= durationMs;
    }

    public boolean isForeground() {
        // True when the count is positive, or when the last event was a start that has not yet
        // been followed by a stop.
        return startedCount > 0 || foreground;
    }

    public boolean isRegistered() {
        return registered;
    }
}
