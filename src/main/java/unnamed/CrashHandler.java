/*
 * Appends a Crash entry built from the current time, the thread name and the stack trace. Then it
 * passes the same thread and throwable on unchanged.
 */
package unnamed;

/**
 * Writes an uncaught exception into the diagnostics log, then hands it to the handler that was
 * installed before (the platform's, which ends the process).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Written directly, not queued: the process may end right after this handler.
            DiagnosticsLog.appendLine(DiagnosticsLog.formatEntry(System.currentTimeMillis(), "Crash",
                    DiagnosticsLog.stackTraceOf(thread.getName(), throwable)));
        } catch (Throwable ignored) {
            // Logging must never hide the original crash.
        }
        // With no previous handler, the method simply returns after logging.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
