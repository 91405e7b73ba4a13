package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaretro.assistant.LegalActivity;
import com.quaretro.assistant.UpgradeProActivity;

/**
 * Shared click handler for several UpgradeProActivity controls, where action picks the effect: 0
 * closes the activity, 1 opens LegalActivity with the terms document, and 2 or any other value
 * opens the subscription page.
 */
public final class UpgradeProClickListener implements View.OnClickListener {
    public final int action;
    public final UpgradeProActivity activity;

    public UpgradeProClickListener(UpgradeProActivity upgradeProActivity, int action) {
        this.action = action;
        this.activity = upgradeProActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        UpgradeProActivity upgradeProActivity = this.activity;
        switch (action) {
            case 0:
                // Action 0 closes the screen without haptic feedback; every other action gives
                // feedback before acting.
                upgradeProActivity.finish();
                break;
            case 1:
                view.performHapticFeedback(3);
                // LegalActivity receives the DOC_TYPE extra set to terms.
                upgradeProActivity.startActivity(new Intent(upgradeProActivity, (Class<?>) LegalActivity.class).putExtra("DOC_TYPE", "terms"));
                break;
            case 2:
                view.performHapticFeedback(3);
                upgradeProActivity.openSubscriptionPage();
                break;
            // Any action above 2 behaves like action 2.
            default:
                view.performHapticFeedback(3);
                upgradeProActivity.openSubscriptionPage();
                break;
        }
    }
}
