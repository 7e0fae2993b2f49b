package unnamed;

/**
 * Where the engine's load jobs come from.
 */
public interface JobSource {
}
