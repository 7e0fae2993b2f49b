/*
 * Chooses a transition for drawables shown in views. The first resource gets no transition; any
 * later one gets a CrossFadeTransition wrapping a view fade-in from alpha 0 to 1 over the
 * duration, which defaults to 300 ms. The two non-first variants, for cache hits and misses, are
 * each built on first use and then reused for every later call.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class DrawableCrossFadeFactory<T extends Drawable> implements TransitionFactory<T> {

    private final ViewAnimationFactory<T> transitionFactory;
    private final int duration;
    private CrossFadeTransition<T> animationCache;
    private CrossFadeTransition<T> noAnimationCache;

    public DrawableCrossFadeFactory() {
        this(300);
    }

    public DrawableCrossFadeFactory(int duration) {
        this(new ViewAnimationFactory<T>(new AlphaAnimationFactory(duration)), duration);
    }

    DrawableCrossFadeFactory(ViewAnimationFactory<T> transitionFactory, int duration) {
        this.transitionFactory = transitionFactory;
        this.duration = duration;
    }

    /**
     * Wraps the view transition built for a non-first load that missed the cache.
     */
    private Transition<T> getAnimationCache() {
        if (animationCache == null) {
            Transition<T> previous =
                    transitionFactory
                            .build(false /*isFirstResource*/, false /*isCached*/);
            animationCache = new CrossFadeTransition<>(previous, duration);
        }
        return animationCache;
    }

    /**
     * Built with isCached true; how that changes the view transition is decided by
     * ViewAnimationFactory.
     */
    private Transition<T> getNoAnimationCache() {
        if (noAnimationCache == null) {
            Transition<T> previous =
                    transitionFactory
                            .build(false /*isFirstResource*/, true /*isCached*/);
            noAnimationCache = new CrossFadeTransition<>(previous, duration);
        }
        return noAnimationCache;
    }

    @Override
    public Transition<T> build(boolean isFirstResource, boolean isCacheHit) {
        // Order matters: a first resource gets NoTransition even when it is also a cache hit.
        if (isFirstResource) {
            return NoTransition.get();
        } else if (isCacheHit) {
            return getNoAnimationCache();
        } else {
            return getAnimationCache();
        }
    }

    private static class AlphaAnimationFactory implements ViewTransition.AnimationFactory {
        private final int duration;

        AlphaAnimationFactory(int duration) {
            this.duration = duration;
        }
        
        @Override
        public Animation build() {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            // Duration is in milliseconds, as AlphaAnimation.setDuration expects.
            animation.setDuration(duration);
            return animation;
        }
    }
}
