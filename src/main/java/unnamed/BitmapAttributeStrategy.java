/*
 * Bitmap pool strategy that files bitmaps under a key of exact width, height and config, so get
 * returns a bitmap only when all three match. A KeyPool supplies the keys for both put and get, so
 * a lookup can reuse a key object rather than allocate a new one. A GroupedMap holds the bitmaps
 * for each key and provides removeLast, which the pool uses to pick a bitmap to evict. getSize
 * passes the bitmap to BitmapUtil.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapAttributeStrategy implements BitmapPoolStrategy {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedMap<BitmapKey, Bitmap> cache = new GroupedMap<>();

    @Override
    public int getSize(Bitmap bitmap) {
        return BitmapUtil.getByteSize(bitmap);
    }

    @Override
    public void put(Bitmap bitmap) {
        BitmapKey reqKey = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        cache.put(reqKey, bitmap);
    }

    @Override
    public Bitmap removeLast() {
        return cache.removeLast();
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        BitmapKey key = keyPool.get(width, height, config);
        return cache.get(key);
    }

    @Override
    public String logBitmap(int width, int height, Bitmap.Config config) {
        return describe(width, height, config);
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return describe(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + cache;
    }

    /**
     * Implements Task so that execute returns the key to the pool that made it. Equality and
     * hashing use only width, height and config, so a refilled key matches any entry with those
     * three values.
     */
    static class BitmapKey implements Task {
        private final KeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        public BitmapKey(KeyPool pool) {
            this.pool = pool;
        }

        /**
         * Keys are mutable so the pool can refill them; changing a key while a map holds it would
         * break lookups for that entry.
         */
        public void set(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public void execute() {
            pool.release(this);
        }

        @Override
        public String toString() {
            return describe(width, height, config);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BitmapKey) {
                BitmapKey other = (BitmapKey) o;
                return width == other.width
                        && height == other.height
                        && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hash built with a factor of 31, where a null config counts as 0. This is consistent
            // with equals, which compares configs by identity.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }
    }

    /**
     * The cast of obtain's result holds because this pool's create only builds BitmapKey objects.
     */
    static class KeyPool extends ObjectPool {
        public BitmapKey get(int width, int height, Bitmap.Config config) {
            BitmapKey result = (BitmapKey) obtain();
            result.set(width, height, config);
            return result;
        }

        @Override
        protected Task create() {
            return createKey();
        }

        protected BitmapKey createKey() {
            return new BitmapKey(this);
        }
    }

    private static String describe(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * For example, width 100, height 50 and ARGB_8888 give "[100x50], ARGB_8888".
     */
    private static String describe(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }
}
