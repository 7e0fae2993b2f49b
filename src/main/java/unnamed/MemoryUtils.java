package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {
    /**
     * Total RAM in bytes, from the MemTotal line of /proc/meminfo; 0 when it can't be read.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped, so "MemTotal:  3921408 kB" gives 3921408 kB,
                    // times 1024 = 4015521792 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            AdLog.e(AnalyticsTracker.TAG, "getTotalMemory", e);
        }
        // Also reached when the file has no MemTotal line.
        return 0;
    }
}
