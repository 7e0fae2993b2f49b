package unnamed;

import java.util.Queue;

/**
 * A small queue of reusable keys: obtain takes one back or creates a new one, release returns one.
 */
abstract class ObjectPool {
    private static final int MAX_SIZE = 20;
    private final Queue<Task> pool = Util.createQueue(MAX_SIZE);

    protected abstract Task create();

    Task obtain() {
        // An empty pool falls back to create, so obtain never returns null unless create does.
        Task result = pool.poll();
        return result != null ? result : create();
    }

    public void release(Task key) {
        // Beyond MAX_SIZE (20) a released key is dropped instead of queued.
        if (pool.size() < MAX_SIZE) {
            pool.offer(key);
        }
    }
}
