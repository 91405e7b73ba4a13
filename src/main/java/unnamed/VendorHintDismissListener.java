/*
 * Sets vendor_hint_dismissed in the given preferences, then goes on with
 * MainActivity.checkPermissionsAndStart, the same step the hint's continue button takes in
 * VendorHintClickListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.quaretro.assistant.MainActivity;

/** The vendor hint's "don't show again": remembers it and goes on with the start. */
public final class VendorHintDismissListener implements DialogInterface.OnClickListener {
    private final SharedPreferences prefs;
    private final MainActivity activity;

    public VendorHintDismissListener(SharedPreferences prefs, MainActivity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply() writes in the background, so the start is not held up by the disk write.
        prefs.edit().putBoolean("vendor_hint_dismissed", true).apply();
        activity.checkPermissionsAndStart();
    }
}
