package unnamed;

/**
 * The transition that shows nothing. It keeps no state, so one shared instance serves every R.
 */
public class NoTransition<R> implements Transition<R> {
    private static final NoTransition<?> NO_TRANSITION = new NoTransition<>();

    /**
     * The unchecked cast holds at run time: no R is ever stored or returned.
     */
    @SuppressWarnings("unchecked")
    public static <R> Transition<R> get() {
        return (Transition<R>) NO_TRANSITION;
    }
}
