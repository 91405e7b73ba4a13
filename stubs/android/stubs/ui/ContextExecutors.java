package stubs.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/**
 * Stand-in: unnamed.DeviceVendor's name for androidx.core's ContextCompat.getMainExecutor; it
 * delegates.
 */
public final class ContextExecutors {
    public static Executor getMainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
