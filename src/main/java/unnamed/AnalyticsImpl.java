/*
 * Lazily builds one process-wide Analytics backed by AppMeasurement, using double-checked locking
 * on the class monitor. For the default FirebaseApp, it first subscribes to
 * data-collection-default changes and seeds the Bundle with the app's current flag. The
 * measurement object therefore starts with the app's setting, and later toggles are forwarded to
 * it. The listener map is concurrent and starts empty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsImpl implements Analytics {
    /**
     * Volatile so that a thread taking the unlocked fast path sees a fully constructed instance.
     */
    private static volatile Analytics instance;
    @VisibleForTesting
    private final AppMeasurement measurement;
    @VisibleForTesting
    final Map<String, Object> listenerMap;

    private AnalyticsImpl(AppMeasurement measurement){
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        this.listenerMap = new ConcurrentHashMap<>();
    }


    @RequiresPermission(allOf = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK"})
    @KeepForSdk
    public static Analytics getInstance(FirebaseApp firebaseApp, Context context,
                                        EventSubscriber eventSubscriber){

        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventSubscriber);
        // Fails fast if no application context is available, even though only the given context is
        // passed on.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsImpl.class) {
                if (instance == null) {
                    // Sized for the single flag; for a non-default app the Bundle stays empty.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // The handler runs inline via Runnable::run and locks the same class
                        // monitor as getInstance, so a toggle arriving from another thread waits
                        // until instance has been assigned.
                        eventSubscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enable = event.getPayload().enabled;
                            synchronized (AnalyticsImpl.class) {
                                ((AnalyticsImpl) instance).measurement.zza(enable);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsImpl(AppMeasurement.zza(context, bundle));
                }
            }
        }
        return instance;
    }
}
