package stubs.lib;

import android.view.View;

/**
 * Stand-in: the private members of androidx.appcompat.widget.ForwardingListener that its
 * runnables (unnamed.PressRunnable) use: the source view, the forwarding flag, clearCallbacks and
 * the protected onForwardingStarted hook.
 */
public class LongPressHelper {
    public View sourceView;
    public boolean forwarding;

    public void clearCallbacks() {
    }

    /**
     * Unlike ForwardingListener, this shows no popup and returns false.
     */
    public boolean onForwardingStarted() {
        return false;
    }
}
