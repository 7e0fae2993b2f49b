/*
 * Shared durations: a seven-day cache lifetime of 604800 seconds, plus 10000 ms and 15000 ms
 * timeouts.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public interface Timeouts {
    int CACHE_DURATION_SECONDS = (int) TimeUnit.DAYS.toSeconds(7);
    long SHORT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);
    long LONG_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
}
