package unnamed;

/**
 * Decodes data of type T into a resource of type Z.
 */
public interface ResourceDecoder<T, Z> {
}
