package unnamed;

import android.os.Process;

/** A {@link Runnable} that lowers the priority of the calling thread. */
public abstract class PriorityRunnable implements Runnable {

  protected abstract void onRun();

  @Override
  public final void run() {
    // Sets the priority of the thread that runs this, then runs the subclass work on it.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    onRun();
  }
}
