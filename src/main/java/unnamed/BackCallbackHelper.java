/*
 * Wraps the platform predictive-back API: a caller fetches an activity's OnBackInvokedDispatcher,
 * registers a BackAction on it, and later unregisters the returned callback from that same
 * dispatcher. Dispatcher and callback are passed as Object, so each call casts them back.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

import stubs.lib.BackAction;
import stubs.lib.BackInvokedCallback;

public abstract class BackCallbackHelper {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * Registers at overlay priority, and rejects a null action before anything is registered.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcherObject, BackAction action) {
        Objects.requireNonNull(action);
        BackInvokedCallback callback = new BackInvokedCallback(0, action);
        ((OnBackInvokedDispatcher) dispatcherObject).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
        return callback;
    }

    public static void unregisterBackCallback(Object dispatcherObject, Object callbackObject) {
        OnBackInvokedCallback callback = (OnBackInvokedCallback) callbackObject;
        ((OnBackInvokedDispatcher) dispatcherObject).unregisterOnBackInvokedCallback(callback);
    }
}
