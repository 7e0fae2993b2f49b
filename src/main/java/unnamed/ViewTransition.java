package unnamed;

import android.view.animation.Animation;

/**
 * A transition that plays the animation its factory builds on the view.
 */
public class ViewTransition<R> implements Transition<R> {
    /**
     * Kept as given; every transition built with it shares it.
     */
    private final AnimationFactory animationFactory;

    public ViewTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    public interface AnimationFactory {
        Animation build();
    }
}
