package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.quaretro.assistant.UpgradeProActivity;

/**
 * UpgradeProActivity's back callback (the system back closes the screen, like its back button).
 */
public final class Subscriber extends OnBackPressedCallback {
    /**
     * Kind 1 means source is an UpgradeProActivity, the only source the app registers.
     */
    public int kind; //source type
    public Object source;

    public Subscriber(UpgradeProActivity upgradeProActivity) {
        super(true);
        kind = 1;
        source = upgradeProActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        ((UpgradeProActivity) source).finish();
    }
}
