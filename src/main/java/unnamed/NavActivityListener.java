/*
 * The destination is chosen at tap time, so a sign-in or sign-out made since the bar was built is
 * reflected. The current screen is then replaced without a transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaretro.assistant.AuthActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.ProfileActivity;
import com.quaretro.assistant.SettingsActivity;

/**
 * The Pet tab's bottom navigation: 0 Heroes, 1 Profile (the sign-in screen when signed out),
 * 2 Settings. The tab is left without animation and closed.
 */
public final class NavActivityListener implements View.OnClickListener {
    private final Activity activity;
    private final int target;

    public NavActivityListener(Activity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        switch (target) {
            case 0:
                screen = MetaActivity.class;
                break;
            case 1:
                // A new SecurePrefsStore is created per tap; a null token counts as signed out.
                screen = new SecurePrefsStore(activity).getAuthToken() != null ? ProfileActivity.class : AuthActivity.class;
                break;
            // Any target other than 0 or 1 opens Settings.
            default:
                screen = SettingsActivity.class;
        }
        Intent intent = new Intent(activity, screen);
        // REORDER_TO_FRONT brings an already running instance forward instead of stacking a new
        // one; NO_ANIMATION and overridePendingTransition(0, 0) suppress both transitions.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        // Finishing removes this screen, so Back from the new tab does not return to it.
        activity.finish();
    }
}
