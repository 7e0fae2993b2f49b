/*
 * Stand-in for ironSource's error type (its class sits in package unnamed in this build): an error
 * code and a message.
 */
package unnamed;

public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    String message() {
        return message;
    }

    @Override
    public String toString() {
        return "errorCode:" + code + ", errorMessage:" + message;
    }
}
