package unnamed;

import android.content.Context;

/**
 * The application context and the one CacheStore (device parameters and cached answers) that
 * every CacheableRequest shares.
 */
public class SdkContext {

    /**
     * Null until init is first called, so getInstance returns null before then.
     */
    private static SdkContext instance;

    public final Context context;
    private CacheStore cacheStore;

    private SdkContext(Context context) {
        this.context = context;
    }

    /**
     * Only the first call keeps its context; every request calls this again.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context, so no Activity is held for the process's life.
            instance = new SdkContext(context.getApplicationContext());
        }
    }

    public static SdkContext getInstance() {
        return instance;
    }

    /**
     * Built on first use, so the device parameters are gathered once.
     */
    public synchronized CacheStore getCacheStore() {
        // synchronized, so two threads can't each build their own store.
        if (cacheStore == null) {
            cacheStore = new DeviceCacheStore(context);
        }
        return cacheStore;
    }
}
