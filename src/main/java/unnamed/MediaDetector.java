package unnamed;

import android.content.Context;

/**
 * Tells the media source of the install. It keeps the environment it was built for.
 */
public class MediaDetector {
    final AnalyticsServices env;

    public MediaDetector(AnalyticsServices env) {
        this.env = env;
    }

    /**
     * Only an install from Google Play carries a referrer that names its media source.
     */
    public static boolean isSupported(Context context) {
        // A null installer, as for an install from a file, gives false, since equals is called on
        // the constant.
        return "com.android.vending".equals(
                context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
