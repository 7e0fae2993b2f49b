package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Cross-fade transitions: none for the first resource, and one of two lazily built cached
 * transitions otherwise. Each transition is created once per factory, not per load.
 */
public class DrawableCrossFadeFactory<T extends Drawable> implements TransitionFactory<T> {

    private final ResourceEngine<T> transitionFactory;
    private final int duration;
    private CacheWrapper<T> animationCache;
    private CacheWrapper<T> noAnimationCache;

    public DrawableCrossFadeFactory() {
        // Default fade length of 300 ms.
        this(300);
    }

    public DrawableCrossFadeFactory(int duration) {
        this(new ResourceEngine<T>(new AlphaAnimationFactory(duration)), duration);
    }

    DrawableCrossFadeFactory(ResourceEngine<T> transitionFactory, int duration) {
        this.transitionFactory = transitionFactory;
        this.duration = duration;
    }

    private ResourceFetcher<T> getAnimationCache() {
        if (animationCache == null) {
            // A transition built for a non-cached, non-first load, used when the result is not
            // from cache.
            ResourceFetcher<T> previous =
                    transitionFactory
                            .build(false /*isFirstResource*/, false /*isCached*/);
            animationCache = new CacheWrapper<>(previous, duration);
        }
        return animationCache;
    }

    private ResourceFetcher<T> getNoAnimationCache() {
        if (noAnimationCache == null) {
            // Built as if from cache, so the wrapped transition may skip the animation.
            ResourceFetcher<T> previous =
                    transitionFactory
                            .build(false /*isFirstResource*/, true /*isCached*/);
            noAnimationCache = new CacheWrapper<>(previous, duration);
        }
        return noAnimationCache;
    }

    @Override
    public ResourceFetcher<T> build(boolean isFirstResource, boolean isCacheHit) {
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
            // Fades from fully transparent to fully opaque.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            return animation;
        }
    }
}
