/*
 * Acts as a shared registry of analytics services. Each getter builds its service on first use,
 * passing this object so that services can reach one another, and then keeps returning that same
 * instance. All state lives in fields that start null, so nothing is created until it is asked
 * for, and no call order is needed beyond construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsEnvironment implements AnalyticsServices {

    EventReporter eventReporter;
    SessionTracker sessionTracker;
    DefaultTimeProvider timeProvider;
    Logger logger;
    Storage storage;
    Clock clock;
    SettingsProvider settings;
    Network network;
    MediaDetector mediaDetector;
    Context appContext;
    SharedPreferences sharedPrefs;

    @Override
    public DeviceState getDeviceState() {
        if (deviceState == null)
            deviceState = new DeviceState(this);
        return deviceState;
    }

    DeviceState deviceState;

    public AnalyticsEnvironment(Context context) {
        super();
        // Holding the application context rather than the given one keeps any shorter-lived
        // context from being retained, and every getter that needs a context uses this one.
        appContext = context.getApplicationContext();
        sharedPrefs = appContext.getSharedPreferences("analy_sdk", Context.MODE_PRIVATE);
    }

    public EventReporter getEventReporter() {
        if (eventReporter == null) {
            eventReporter = new EventReporter(this);
        }
        return eventReporter;
    }

    public SessionTracker getSessionTracker() {
        if (sessionTracker == null) {
            sessionTracker = new SessionTracker(this);
        }
        return sessionTracker;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPrefs;
    }

    @Override
    public Storage getStorage() {
        if (storage == null) {
            storage = new DefaultStorage(this);
        }
        return storage;
    }

    @Override
    public Clock getClock() {
        if (clock == null) {
            clock = new DefaultClock();
        }
        return clock;
    }

    @Override
    public Reporter getReporter() {
        // Delegating here makes getReporter and getEventReporter share a single EventReporter.
        return getEventReporter();
    }

    @Override
    public boolean checkInternetPermission() {
        // A missing permission throws a RuntimeException instead of returning false, so callers
        // that get a result always get true.
        if (!PermissionUtils.hasPermission(appContext, "android.permission.INTERNET")) {
            throw new RuntimeException("miss Permission: android.permission.INTERNET");
        }
        return true;
    }

    @Override
    public SettingsProvider getSettings() {
        if (settings == null) {
            settings = new DefaultSettingsProvider(this);
        }
        return settings;
    }

    @Override
    public MediaDetector getMediaDetector() {
        if (mediaDetector == null) {
            // When the support check fails, the field stays null and null is returned, and the
            // check runs again on each later call until it passes.
            if (MediaDetector.isSupported(getAppContext())){
                mediaDetector = new MediaDetector(this);
            }
        }
        return mediaDetector;
    }

    @Override
    public Network getNetwork() {
        if (network == null) {
            network = new DefaultNetwork(this);
        }
        return network;
    }

    @Override
    public Logger getLogger() {
        if (logger == null) {
            logger = new DefaultLogger(appContext);
        }
        return logger;
    }

    @Override
    public SessionProvider getSession() {
        // Returns the same SessionTracker instance that getSessionTracker hands out.
        return getSessionTracker();
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public TimeProvider getTimeProvider() {
        if (timeProvider == null)
            timeProvider = new DefaultTimeProvider();
        return timeProvider;
    }
}
