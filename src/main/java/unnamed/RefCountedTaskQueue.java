/*
 * Coroutine dispatcher base that counts users with weighted acquire and release calls and keeps an
 * optional queue of tasks run on demand. A release that brings the count to zero or below calls
 * shutdown, but only once an acquire(false) has set closing.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

import kotlinx.coroutines.CoroutineDispatcher;

import stubs.lib.kotlin.ParallelismChecks;

/**
 * Счётчик использований: вызов с {@code true} весит {@link #CONCURRENT}, с {@code false} — 1.
 */
public abstract class RefCountedTaskQueue extends CoroutineDispatcher {
    public long refCount;
    public ArrayDeque queue;
    public static final int INITIAL = 0;
    private static final long CONCURRENT = 4294967296L;
    public boolean closing;

    public abstract void shutdown();
    public abstract long currentTimeNanos();


    @Override
    public final CoroutineDispatcher limitedParallelism(int i) {
        // Passes 1 to the check and returns this dispatcher itself for any i.
        ParallelismChecks.check(1);
        return this;
    }

    public final void release(boolean z) {
        // Example: acquire(false) then release(false) takes the count from 1 to 0 with closing
        // set, so shutdown runs.
        this.refCount -= z ? CONCURRENT : 1L;
        if (this.refCount <= 0 && this.closing) {
            shutdown();
        }
    }

    public final void acquire(boolean z) {
        this.refCount += z ? CONCURRENT : 1L;
        if (!z) {
            this.closing = true;
        }
    }

    public final boolean runNextTask() {
        ArrayDeque tasks = this.queue;
        if (tasks == null) {
            return false;
        }
        // Runs at most one task, on the calling thread; a null or empty queue returns false.
        DispatchedTask task = (DispatchedTask) (tasks.isEmpty() ? null : tasks.removeFirst());
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
