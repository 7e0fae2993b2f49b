package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static int getDensityDpi() {
        // Read from the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * Width and height in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The diagonal in inches, to one decimal.
     */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        // For 1080 by 1920 at 420 dpi: 2.571 and 4.571 inches, diagonal 5.245, rounded to 5.2.
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }
}
