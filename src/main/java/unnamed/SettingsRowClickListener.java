/*
 * Handles taps on two Settings rows by kind, and every tap first gives haptic feedback. Kind 5
 * only toggles the switch and leaves saving to its checked-change listener. Any other kind runs
 * the delete flow. A confirm dialog comes first. Yes sets the deleting flag, disables and dims the
 * button, and starts the deletion coroutine on the activity's lifecycle scope.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dewise.assistant.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.quaretro.assistant.SettingsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Settings rows that act on a view: kind 5 is the auto-analysis row, which flips its switch (the
 * switch listener stores the value); kind 6 is the delete-account button, which asks first and
 * then locks the button and deletes the account.
 */
public final class SettingsRowClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;
    public final View target;

    public SettingsRowClickListener(SettingsActivity activity, int kind, View target) {
        this.activity = activity;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        if (this.kind == 5) {
            // A target that is not a MaterialSwitch makes the tap do nothing beyond the haptic
            // feedback.
            if (this.target instanceof MaterialSwitch) {
                ((MaterialSwitch) this.target).toggle();
            }
            return;
        }
        SettingsActivity settings = this.activity;
        // The flag is set only when Yes is pressed, so while a deletion runs, further taps open no
        // dialog.
        if (settings.deleting) {
            return;
        }
        new AlertDialog.Builder(settings)
                .setTitle(R.string.delete_account_confirm_title)
                .setMessage(R.string.delete_account_confirm_message)
                .setNegativeButton(R.string.settings_cancel, null)
                .setPositiveButton(R.string.delete_account_confirm_yes, (dialog, which) -> {
                    settings.deleting = true;
                    this.target.setClickable(false);
                    this.target.setAlpha(0.5f);
                    // lifecycleScope ties the coroutine to the activity, so it is cancelled when
                    // the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settings), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new CoroutineTask(this.target, settings, null, 11));
                })
                .show();
    }
}
