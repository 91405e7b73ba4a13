/*
 * Handles the accept tap of the agreements dialog. It sets the BooleanRef it shares with
 * AgreementsDismissListener and stores agreements_accepted in app_settings. It then dismisses the
 * dialog and calls MainActivity.updateLaunchImage.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quaretro.assistant.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * The agreements dialog's accept button: records the acceptance, closes the dialog and lets the
 * home screen go on (the launch image, or the tour on a first run).
 */
public final class AcceptClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Ref.BooleanRef accepted;
    private final Dialog dialog;

    public AcceptClickListener(MainActivity activity, Ref.BooleanRef accepted, Dialog dialog) {
        this.activity = activity;
        this.accepted = accepted;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Set before dismiss, so the dismiss listener sees an accepted dialog.
        accepted.element = true;
        // apply() writes in the background; the stored flag is what later launches read.
        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("agreements_accepted", true).apply();
        dialog.dismiss();
        activity.updateLaunchImage();
    }
}
