package unnamed;

import android.graphics.Bitmap;

/**
 * The lookup and eviction policy behind a bitmap pool: which stored bitmap answers a request, and
 * which one goes first when the pool must shrink.
 */
interface BitmapPoolStrategy {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    /**
     * The two logBitmap forms describe a stored bitmap or a request, for log lines.
     */
    String logBitmap(Bitmap bitmap);

    String logBitmap(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
