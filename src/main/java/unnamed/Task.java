package unnamed;

/**
 * A single unit of work run through execute(), with no arguments and no result.
 */
interface Task {
    void execute();
}
