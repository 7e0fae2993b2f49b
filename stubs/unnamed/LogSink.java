/*
 * Stand-in for ironSource's publisher log listener (package unnamed in this build): where a
 * PublisherLogger writes its entries.
 */
package unnamed;

public interface LogSink {
    void write(BaseLogger.Category category, String message, int level);
}
