/*
 * Stores a fetcher, a job source, a job runner and a Handler bound to the main looper, all created
 * or received at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class LoadEngine {
    private final JobSource jobSource;
    private final ResourceFetcher fetcher;
    private final JobRunner jobRunner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadEngine(ResourceFetcher fetcher, JobSource jobSource, JobRunner jobRunner) {
        this.fetcher = fetcher;
        this.jobSource = jobSource;
        this.jobRunner = jobRunner;
    }
}
