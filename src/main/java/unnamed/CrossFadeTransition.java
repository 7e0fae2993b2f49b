package unnamed;

/**
 * A cross-fade of the given duration from the previous resource; previous is the transition used
 * when there is nothing to fade from.
 */
public class CrossFadeTransition<T> implements Transition<T> {
    private final Transition<T> previous;
    private final int duration;

    /**
     * Both fields are final, so a transition is fixed once built.
     */
    public CrossFadeTransition(Transition<T> previous, int duration) {
        this.previous = previous;
        this.duration = duration;
    }
}
