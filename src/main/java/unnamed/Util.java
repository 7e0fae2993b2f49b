package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public class Util {
    public static <T> Queue<T> createQueue(int size) {
        // size is only the starting capacity; an ArrayDeque grows past it.
        return new ArrayDeque<T>(size);
    }

    /**
     * Throws when called off the main thread.
     */
    public static void assertMainThread() {
        if (!RetryScheduler.isMainThread()) {
            throw new IllegalStateException("You must call this method on the main thread");
        }
    }
}
