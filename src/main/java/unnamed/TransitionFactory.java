package unnamed;

/**
 * Picks the transition for a resource, from whether it is the first one and whether it came from
 * the cache.
 */
public interface TransitionFactory<R> {
    /**
     * Called once per resource; may return a shared instance such as NoTransition's.
     */
    Transition<R> build(boolean isFirstResource, boolean isCacheHit);
}
