package unnamed;

/**
 * Something you can verify
 */

interface Checkable {
    /**
     * Returns true when verification passes.
     */
    boolean check();
}
