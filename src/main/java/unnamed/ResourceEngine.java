package unnamed;

/**
 * Builds the basic view-animation transition: none for a resource from the cache, else the
 * factory's animation.
 */
public class ResourceEngine<R> {
    private final ViewTransition.AnimationFactory animationFactory;

    public ResourceEngine(ViewTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    public ResourceFetcher<R> build(boolean isFirstResource, boolean isCached) {
        if (isCached) {
            return NoTransition.get();
        }
        return new ViewTransition<>(animationFactory);
    }
}
