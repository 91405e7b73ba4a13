/*
 * Handles taps on the pools screen by kind. Kind 0 empties both id sets, saves them and then
 * redraws; saveSelections has to run after the clears so that the empty sets are stored. Every
 * other kind picks a target activity, starts it and finishes this one.
 */
package unnamed;

import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.quaretro.assistant.AuthActivity;
import com.quaretro.assistant.HeroSwipeActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.PetActivity;
import com.quaretro.assistant.ProfileActivity;
import com.quaretro.assistant.SettingsActivity;

/**
 * Clicks of the pools screen: kind 0 resets both pools; 1 to 4 are the bottom nav (Heroes, Pet,
 * Profile or sign-in, Settings), switching screens without animation like the other tabs.
 */
public final class SwipeClickListener implements View.OnClickListener {
    public final HeroSwipeActivity activity;
    public final int kind;

    public SwipeClickListener(HeroSwipeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        HeroSwipeActivity a = this.activity;
        Class<?> target;
        switch (this.kind) {
            case 0:
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                a.blacklistIds.clear();
                a.preferredIds.clear();
                a.saveSelections();
                a.refresh();
                return;
            case 1:
                target = MetaActivity.class;
                break;
            case 2:
                target = PetActivity.class;
                break;
            case 3:
                // Signed in (a stored token) opens the profile, otherwise sign-in.
                target = new SecurePrefsStore(a).getAuthToken() != null ? ProfileActivity.class : AuthActivity.class;
                break;
            default:
                // Any kind above 3, or below 0, opens Settings.
                target = SettingsActivity.class;
                break;
        }
        Intent intent = new Intent(a, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        a.startActivity(intent);
        // The transition is set to 0,0 both after the start and after finish, so neither the
        // entering screen nor the closing screen animates.
        a.overridePendingTransition(0, 0);
        a.finish();
        a.overridePendingTransition(0, 0);
    }
}
