package unnamed;

import android.content.Context;

/**
 * AnalyticsEnvironment's logger. It keeps the application context it was built with.
 */
public class DefaultLogger implements Logger {
    /**
     * Set once at construction and never replaced.
     */
    final Context context;

    public DefaultLogger(Context context) {
        this.context = context;
    }
}
