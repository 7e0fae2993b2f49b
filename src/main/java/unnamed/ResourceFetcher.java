package unnamed;

/**
 * A transition shown when a resource of type R arrives. Not related to ResourceFetcher2.
 */
public interface ResourceFetcher<R> {
}
