/*
 * Declares readiness checks, release, and failure reporting with a message and code.
 */
package unnamed;

public interface AdController {
    boolean isReady();

    void release();

    void reportFailure(String message, int errorCode);
}
