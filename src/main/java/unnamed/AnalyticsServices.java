package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The services AnalyticsEnvironment hands out.
 */
public interface AnalyticsServices {
    DeviceState getDeviceState();

    SharedPreferences getSharedPreferences();

    Storage getStorage();

    Clock getClock();

    /**
     * AnalyticsEnvironment hands out its EventReporter here.
     */
    Reporter getReporter();

    /**
     * A boolean check, not a service like the other getters.
     */
    boolean checkInternetPermission();

    SettingsProvider getSettings();

    MediaDetector getMediaDetector();

    Network getNetwork();

    Logger getLogger();

    SessionProvider getSession();

    Context getAppContext();

    TimeProvider getTimeProvider();
}
