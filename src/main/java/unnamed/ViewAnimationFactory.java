package unnamed;

/**
 * Builds the basic view-animation transition: none for a resource from the cache, else the
 * factory's animation.
 */
public class ViewAnimationFactory<R> {
    private final ViewTransition.AnimationFactory animationFactory;

    public ViewAnimationFactory(ViewTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    /**
     * isFirstResource is not used; only isCached decides.
     */
    public Transition<R> build(boolean isFirstResource, boolean isCached) {
        if (isCached) {
            return NoTransition.get();
        }
        // A new ViewTransition on each call, all sharing the one animationFactory.
        return new ViewTransition<>(animationFactory);
    }
}
