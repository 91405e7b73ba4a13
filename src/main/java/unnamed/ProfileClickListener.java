/*
 * A single listener class handles all the profile screen's buttons, with the action fixed at
 * construction choosing the behaviour. Actions 0 and 1 give a key-tap haptic before opening the
 * upgrade screen or a sign-out confirmation. Actions 2, 3 and any other value move to the Heroes,
 * Pet or Settings screen through switchTo.
 */
package unnamed;

import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dewise.assistant.R;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.PetActivity;
import com.quaretro.assistant.ProfileActivity;
import com.quaretro.assistant.SettingsActivity;
import com.quaretro.assistant.UpgradeProActivity;

/**
 * ProfileActivity's clicks: 0 unlock Pro, 1 sign out (after a confirmation), 2..4 the bottom
 * navigation to Heroes, Pet and Settings.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final int action;

    public ProfileClickListener(ProfileActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                activity.startActivity(new Intent(activity, UpgradeProActivity.class));
                return;
            case 1:
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Cancel has a null listener, which just dismisses the dialog; signOut runs only
                // from the positive button.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.settings_logout_confirm_title)
                        .setMessage(R.string.settings_logout_confirm_message)
                        .setNegativeButton(R.string.profile_logout_confirm_cancel, null)
                        .setPositiveButton(R.string.profile_logout_confirm_yes, (dialog, which) -> AccountRequestCoroutineKt.signOut(activity))
                        .show();
                return;
            case 2:
                switchTo(MetaActivity.class);
                return;
            case 3:
                switchTo(PetActivity.class);
                return;
            // Any action not matched above, including values outside 0..4, opens Settings.
            default:
                switchTo(SettingsActivity.class);
        }
    }

    /** Swaps the tab in place, as the other screens' navigation does: no animation, profile finished. */
    private void switchTo(Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        // Finishing removes the profile screen, so Back from the new tab does not return to it.
        activity.finish();
    }
}
