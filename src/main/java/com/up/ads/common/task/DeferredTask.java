package com.up.ads.common.task;

/**
 * A task handed to a thread to run later.
 */
public class DeferredTask implements Runnable {
    private final Runnable task;

    public DeferredTask(Runnable task) {
        // A null task is accepted here and only fails when run.
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
