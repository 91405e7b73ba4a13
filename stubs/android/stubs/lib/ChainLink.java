package stubs.lib;

import androidx.activity.OnBackPressedCallback;

import kotlin.collections.ArrayDeque;

/**
 * Stand-in: the private state of androidx.activity.OnBackPressedDispatcher that its back-event
 * lambdas (unnamed.TypedLambda, kinds 0 and 1) use: the registered callbacks, the callback in
 * progress and the cancel of that callback (onBackCancelled).
 */
public class ChainLink {
    public final ArrayDeque<OnBackPressedCallback> entries = new ArrayDeque<>();
    public OnBackPressedCallback current;

    public void detach() {
        OnBackPressedCallback callback = current;
        current = null;
        if (callback != null) {
            callback.handleOnBackCancelled();
        }
    }
}
