/*
 * Caches values keyed by a model plus a width and height, using an LruCache over pooled Key
 * objects so that lookups do not allocate a new key each time. get borrows a Key and returns it to
 * the pool at once. put hands its Key to the cache, and eviction sends that Key back to the pool.
 */
package unnamed;

import java.util.Queue;

public class KeyedCache<A, B> {
    private final LruCache<Key<A>, B> cache;

    public KeyedCache() {
        // By default the cache holds 250 entries.
        this(250);
    }

    public KeyedCache(final int maxCacheSize) {
        cache = new LruCache<Key<A>, B>(maxCacheSize) {
            @Override
            protected void onEvict(Key<A> key, B value) {
                // Keys that put stored go back to the pool only here, once their entry leaves the
                // cache.
                key.recycle();
            }
        };
    }

    public B get(A model, int width, int height) {
        Key<A> key = Key.obtain(model, width, height);
        B result = cache.get(key);
        // The lookup key is a separate instance from the one stored by put, so it can be reused
        // right away.
        key.recycle();
        return result;
    }

    public void put(A model, int width, int height, B value) {
        Key<A> key = Key.obtain(model, width, height);
        // The key is not recycled here; the cache now owns it until it is evicted.
        cache.put(key, value);
    }

    static final class Key<A> {
        private static final Queue<Key<?>> pool = Util.createQueue(0);
        private int width;
        private int height;
        private A key;

        private Key() {
            // Private empty constructor.
        }

        private void setValues(A key, int width, int height) {
            this.key = key;
            this.width = width;
            this.height = height;
        }

        /**
         * Reuses a pooled Key if one is available and overwrites all three fields, so no old
         * values leak through.
         */
        static <A> Key<A> obtain(A key, int width, int height) {
            @SuppressWarnings("unchecked")
            Key<A> instance = (Key<A>) pool.poll();
            if (instance == null) {
                instance = new Key<A>();
            }
            instance.setValues(key, width, height);
            return instance;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key<?> other = (Key<?>) o;
                return width == other.width && height == other.height && key.equals(other.key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes height, width and the model's hash with a multiplier of 31. For example,
            // height 2, width 3 and a model hash of 5 give (2*31+3)*31+5 = 2020.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + key.hashCode();
            return result;
        }

        public void recycle() {
            pool.offer(this);
        }
    }
}
