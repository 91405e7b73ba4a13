package stubs.lib.kotlin;

/**
 * Stand-in: kotlinx.coroutines.scheduling.Task (internal to kotlinx.coroutines), the runnable base
 * of unnamed.DispatchedTask, with the R8-shaped constructor it calls (submission time and a
 * blocking flag in place of the task context).
 */
public abstract class SchedulerTask implements Runnable {
    public long submissionTime;

    /**
     * Blocking flag dropped; kotlinx's task keeps it.
     */
    public SchedulerTask(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
    }
}
