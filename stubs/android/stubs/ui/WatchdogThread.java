package stubs.ui;

/**
 * Stand-in: okio's private AsyncTimeout.Watchdog thread, which unnamed.DeviceVendor's copy of
 * scheduleTimeout names and starts; only its constructor is used (DeviceVendor never schedules).
 */
public final class WatchdogThread extends Thread {
    /**
     * Unlike okio's Watchdog, this thread is no daemon and run() does nothing.
     */
    public WatchdogThread(String name) {
        super(name);
    }
}
