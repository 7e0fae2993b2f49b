package unnamed;

import android.graphics.Bitmap;

/**
 * A pool for bitmaps that can be re-used.
 */
public interface BitmapPool {

    /**
     * Whether the bitmap was accepted into the pool.
     */
    boolean put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void trimMemory(int level);

    void clearMemory();

}
