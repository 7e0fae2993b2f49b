/*
 * Wraps the system clocks in overridable instance methods so a subclass can supply other times.
 */
package unnamed;

public class Clock {
    public long nanoTime() {
        return System.nanoTime();
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
