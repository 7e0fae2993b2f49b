/*
 * Stand-in for ironSource's error as its listeners hand it over (obfuscated name DQDsI, package
 * unnamed): VcNta() gives the message.
 */
package unnamed;

public class DQDsI extends IronSourceError {
    public DQDsI(int code, String message) {
        super(code, message);
    }

    public String VcNta() {
        return message();
    }
}
