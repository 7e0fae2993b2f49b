package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageLibraryTest {

    @Test
    public void bitmapStrategyGivesBackOnlyTheSameWidthHeightAndConfig() {
        BitmapAttributeStrategy strategy = new BitmapAttributeStrategy();
        Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        strategy.put(bitmap);

        // Width, height and config must all match; 20×10 does not match a 10×20 bitmap.
        assertNull(strategy.get(20, 10, Bitmap.Config.ARGB_8888));
        assertNull(strategy.get(10, 20, Bitmap.Config.RGB_565));
        assertSame(bitmap, strategy.get(10, 20, Bitmap.Config.ARGB_8888));
        // get takes the bitmap out of the pool, so a second get finds nothing.
        assertNull(strategy.get(10, 20, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void bitmapStrategyRemoveLastEvictsTheLeastRecentlyUsed() {
        BitmapAttributeStrategy strategy = new BitmapAttributeStrategy();
        Bitmap small = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap medium = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap large = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        strategy.put(small);
        strategy.put(medium);
        strategy.put(large);
        // Taking small out and putting it back makes it the most recent, so it is evicted last:
        // medium, large, small.
        strategy.put(strategy.get(1, 1, Bitmap.Config.ARGB_8888));

        assertSame(medium, strategy.removeLast());
        assertSame(large, strategy.removeLast());
        assertSame(small, strategy.removeLast());
        // An empty pool gives null, not an exception.
        assertNull(strategy.removeLast());
        // Keys handed back to the pool on the way still describe new requests correctly.
        strategy.put(medium);
        assertSame(medium, strategy.get(2, 2, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void keyedCacheHitsPerModelWidthAndHeight() {
        KeyedCache<String, String> cache = new KeyedCache<>(2);
        cache.put("a", 1, 2, "first");
        // Same model, width and height: the second put replaces the first.
        cache.put("a", 1, 2, "second");

        // Width and height are ordered: (2, 1) misses an entry stored at (1, 2).
        assertNull(cache.get("a", 2, 1));
        assertNull(cache.get("b", 1, 2));
        assertEquals("second", cache.get("a", 1, 2));

        cache.put("b", 1, 2, "b");
        // Capacity 2: a third key evicts the least recently used, "a".
        cache.put("c", 1, 2, "c");
        assertNull(cache.get("a", 1, 2));
        assertEquals("b", cache.get("b", 1, 2));
        assertEquals("c", cache.get("c", 1, 2));
    }

    @Test
    public void crossFadeFactoryGivesNoTransitionForTheFirstResourceAndCachedOnesOtherwise() {
        DrawableCrossFadeFactory<Drawable> factory = new DrawableCrossFadeFactory<>();

        // The first resource never fades, whether or not it came from cache.
        assertSame(NoTransition.get(), factory.build(true, false));
        assertSame(NoTransition.get(), factory.build(true, true));
        Transition<Drawable> fresh = factory.build(false, false);
        Transition<Drawable> cached = factory.build(false, true);
        assertNotSame(NoTransition.get(), fresh);
        assertNotSame(fresh, cached);
        // One transition is built per cache flag and reused after that.
        assertSame(fresh, factory.build(false, false));
        assertSame(cached, factory.build(false, true));
    }

    @Test
    public void dispatcherRecyclesOnTheMainThreadAndPostsARecycleThatArrivesDuringAnother() {
        MainThreadDispatcher dispatcher = new MainThreadDispatcher();
        List<String> log = new ArrayList<>();
        // Recycling runs the lambda. Inner is dispatched while outer is still recycling, so it is
        // posted instead of run.
        Resource<?> inner = () -> log.add("inner");
        Resource<?> outer = () -> {
            dispatcher.dispatch(inner);
            log.add("outer");
        };

        dispatcher.dispatch(outer);
        // Inner has not run yet; it needs the main looper.
        assertEquals("[outer]", log.toString());
        ShadowLooper.idleMainLooper();
        assertEquals("[outer, inner]", log.toString());
    }
}
