package stubs.lib.coil;

import android.view.View;

/**
 * Stand-in: coil's per-view request manager (coil.request.ViewTargetRequestManager, internal to
 * coil-base 2.x) as the R8-merged library pieces use it: unnamed.ImageUtils creates it with no
 * argument (the served class takes the view) and attaches it to a view as its attach-state
 * listener; the dispose lambda in unnamed.SuspendTaskRunner (its default kind) reads and clears
 * its current request. The app never runs either; only the members they use.
 */
public final class RequestManager implements View.OnAttachStateChangeListener {
    /** coil: currentRequest. */
    public RequestHandle activeRequest;

    /**
     * Both listeners are empty here; coil restarts the current request on attach and disposes it
     * on detach.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
