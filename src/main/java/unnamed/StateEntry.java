package unnamed;

/**
 * One entry of a BufferState.
 */
public interface StateEntry {
}
