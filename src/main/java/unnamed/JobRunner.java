package unnamed;

/**
 * What runs the engine's load jobs.
 */
public interface JobRunner {
}
