package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What DeviceInfoParams needs from the stats library that holds it.
 */
public interface StatsHost {
    Context getContext();

    SharedPreferences getPreferences();

    AbTest getAbTest();

    StatsManager getStatsManager();

    interface AbTest {
        /**
         * The user's A/B test group, as a number.
         */
        int getGroup();
    }

    interface StatsManager {
        /**
         * Tells the stats manager its params have changed.
         */
        void notifyParamsChanged();
    }
}
