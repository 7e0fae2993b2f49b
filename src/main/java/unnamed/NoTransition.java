package unnamed;

/**
 * The transition that shows nothing. It keeps no state, so one shared instance serves every R.
 */
public class NoTransition<R> implements ResourceFetcher<R> {
    private static final NoTransition<?> NO_TRANSITION = new NoTransition<>();

    @SuppressWarnings("unchecked")
    public static <R> ResourceFetcher<R> get() {
        return (ResourceFetcher<R>) NO_TRANSITION;
    }
}
