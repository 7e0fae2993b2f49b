package unnamed;

/**
 * The options a loader is built with.
 */
public final class Options {
}
