package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BoundedCacheTest {

    @Test
    public void theOldestEntryGoesFirstAndAPutRenewsItsKey() {
        BoundedCache<String, String> cache = new BoundedCache<>(2);
        cache.put("a", "1");
        cache.put("b", "2");
        // Putting "a" again makes it the newest, so adding "c" evicts "b", not "a".
        cache.put("a", "3");
        cache.put("c", "4");

        assertNull(cache.get("b"));
        assertEquals("3", cache.get("a"));
        assertEquals("4", cache.get("c"));
    }
}
