/*
 * Contract for loading and transforming resources by DigestUpdater key, with ready callbacks,
 * memory trimming and clearing.
 */
package unnamed;

public interface ResourceFetcher {
    void addCallback(ResourceCallback callback);

    void trimMemory(int level);

    Resource<?> load(DigestUpdater key);

    Resource<?> applyTransformation(DigestUpdater key, Resource<?> resource);

    void clear();

    interface ResourceCallback {
        void onResourceReady(Resource<?> resource);
    }
}
