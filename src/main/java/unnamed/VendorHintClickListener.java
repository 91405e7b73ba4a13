/*
 * One click listener serves three dialogs, and the mode fixed at construction picks which. Mode 0
 * treats which as a menu index, mode 1 opens the app's own system settings page, and any other
 * mode continues the start through MainActivity.checkPermissionsAndStart. A diagnostics item
 * either calls into the activity, launches a coroutine on its lifecycle scope, flips
 * DiagnosticsLog's verbose flag and saves it, or deletes both log files while holding
 * DiagnosticsLog.lock.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quaretro.assistant.MainActivity;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Dialog buttons of the home screen by mode: 0 the diagnostics menu items (save, share, verbose
 * on/off, clear), 1 the vendor hint's "open settings", 2 the vendor hint's "continue".
 */
public final class VendorHintClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final int mode;

    public VendorHintClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mode is fixed for each instance, so different buttons share this class; every value
        // above 1 falls to default.
        switch (mode) {
            case 0:
                onDiagnosticsItem(which);
                return;
            case 1: {
                // The app's system settings page, from where the vendor's battery and autostart
                // options are reached.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                return;
            }
            default:
                activity.checkPermissionsAndStart();
        }
    }

    private void onDiagnosticsItem(int which) {
        switch (which) {
            case 0:
                activity.collectDiagnostics();
                return;
            case 1:
                // Sharing runs as a coroutine in the activity's lifecycle scope, so it is
                // cancelled if the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiagnosticsCoroutine(activity, null, 4));
                return;
            case 2: {
                // Toggles from the in-memory flag and stores the result, so the flag and the saved
                // setting agree; for example, false becomes true and diag_log_verbose is stored as
                // true.
                boolean verbose = !DiagnosticsLog.sessionActive;
                DiagnosticsLog.sessionActive = verbose;
                activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("diag_log_verbose", verbose).apply();
                return;
            }
            default: {
                File dir = DiagnosticsLog.logDirectory;
                if (dir != null) {
                    // Holding DiagnosticsLog.lock keeps both deletions from interleaving with
                    // other code that locks on it; with a null directory nothing is deleted.
                    synchronized (DiagnosticsLog.lock) {
                        new File(dir, "diagnostics.log").delete();
                        new File(dir, "diagnostics.prev.log").delete();
                    }
                }
            }
        }
    }
}
