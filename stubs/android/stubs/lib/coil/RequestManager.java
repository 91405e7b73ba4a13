package stubs.lib.coil;

import android.view.View;

/**
 * Stand-in: coil's internal ViewTargetRequestManager as unnamed.ImageUtils creates it (no-argument
 * constructor, which the served class lacks), attached to a view as its attach-state listener; it
 * tracks no request.
 */
public final class RequestManager implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
