package unnamed;

import android.graphics.Bitmap;

class BitmapUtil {
    /**
     * The bytes the bitmap holds in memory.
     */
    static int getByteSize(Bitmap bitmap) {
        // Counts the whole allocation, which can exceed width × height × bytes per pixel for a
        // reused bitmap.
        return bitmap.getAllocationByteCount();
    }
}
