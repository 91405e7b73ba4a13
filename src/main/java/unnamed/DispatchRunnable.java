/*
 * Does nothing but count its latch down, so a thread blocked in await on that latch continues once
 * this task runs.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Queued behind the diagnostics log's pending writes: when it runs, every entry queued before it
 * is on disk (kind 6 releases the waiting report).
 */
public final class DispatchRunnable implements Runnable {
    private final CountDownLatch latch;

    public DispatchRunnable(int kind, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
