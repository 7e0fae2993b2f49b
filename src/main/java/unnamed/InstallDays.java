package unnamed;

import android.content.Context;

/**
 * Whole days since the app was first installed.
 */
public class InstallDays {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * 0 on the install day, and when the install time can't be read.
     */
    public static int getDays(Context context, long nowMs) {
        try {
            long installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Whole days, rounded down: 36 hours after install gives 1. A clock set before the
            // install time gives 0, not a negative number.
            return (int) Math.max(0, (nowMs - installed) / DAY_MS);
        } catch (Exception e) {
            AdLog.error("getDays", e);
            return 0;
        }
    }
}
