package unnamed;

/**
 * A transition shown when a resource of type R arrives.
 */
public interface Transition<R> {
}
