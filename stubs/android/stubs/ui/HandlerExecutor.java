package stubs.ui;

import android.os.Handler;

import androidx.core.os.ExecutorCompat;

import java.util.concurrent.Executor;

/**
 * Stand-in: unnamed.DeviceVendor's name for androidx.core's private handler executor; it runs
 * through ExecutorCompat.create(handler).
 */
public final class HandlerExecutor implements Executor {
    private final Executor executor;

    public HandlerExecutor(Handler handler) {
        this.executor = ExecutorCompat.create(handler);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
