package stubs.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in: unnamed.DeviceVendor's name for appcompat's AlertDialog.Builder, whose private params
 * it fills directly; create() hands them to the real builder.
 */
public final class AlertDialogBuilder {
    public final Object params = new AlertParams();
    private final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        AlertParams p = (AlertParams) params;
        return new AlertDialog.Builder(context).setView(p.view).setCancelable(p.cancelable).create();
    }
}
