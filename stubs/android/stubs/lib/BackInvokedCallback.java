package stubs.lib;

import android.window.OnBackInvokedCallback;

/**
 * Stand-in: the R8-merged lambda class (kind 0: appcompat's `delegate::onBackPressed` callback)
 * that unnamed.BackCallbackHelper registers with the back dispatcher.
 */
public final class BackInvokedCallback implements OnBackInvokedCallback {
    private final BackAction action;

    /**
     * The kind argument is ignored.
     */
    public BackInvokedCallback(int kind, BackAction action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.onBackPressed();
    }
}
