/*
 * Each call returns a new, unstarted daemon thread named DiagLog, so the JVM can exit while it is
 * still running, along with any work queued on it.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Names the diagnostics log's worker thread and keeps it from holding the process alive. */
public final class SimpleThreadFactory implements ThreadFactory {
    public SimpleThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "DiagLog");
        thread.setDaemon(true);
        return thread;
    }
}
