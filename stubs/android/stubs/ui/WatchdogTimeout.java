package stubs.ui;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okio.AsyncTimeout;

/**
 * Stand-in: the private watchdog state of okio's AsyncTimeout (its companion's lock, condition,
 * list head and idle timeout; each node's timeoutAt, next and state) that unnamed.DeviceVendor's
 * copy of scheduleTimeout/awaitTimeout touches. deadlineNanoTime() is okio's own.
 */
public class WatchdogTimeout extends AsyncTimeout {
    /**
     * okio's enter() and exit() never touch these fields; they use okio's private ones.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final long idleTimeoutMillis = 60_000L;
    public static final long idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis);
    public static WatchdogTimeout head;

    public long timeoutAt;
    public WatchdogTimeout next;
    public int state;
}
