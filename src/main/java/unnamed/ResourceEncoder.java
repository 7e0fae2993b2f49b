package unnamed;

/**
 * Writes or caches a resource of type Z.
 */
public interface ResourceEncoder<Z> {
}
