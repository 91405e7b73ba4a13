/*
 * Delayed action for a LongPressHelper, chosen by type. Type 0 asks the source view's parent not
 * to intercept touch events. Any other type tries to start touch forwarding and cancels the view's
 * own gesture.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import stubs.lib.LongPressHelper;

public final class PressRunnable implements Runnable {

    public final int type;
    public final LongPressHelper owner;

    public PressRunnable(LongPressHelper longPressHelper, int type) {

        this.type = type;
        this.owner = longPressHelper;
    }

    @Override
    public final void run() {

        int id = this.type;
        LongPressHelper helper = owner;

        switch (id) {
            case 0:

                View view = helper.sourceView;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            default:

                helper.clearCallbacks();
                View v2 = helper.sourceView;

                // Forwarding starts only for an enabled view that is not long-clickable, and only
                // if onForwardingStarted returns true.
                if (v2.isEnabled() && !v2.isLongClickable()) {
                    if (helper.onForwardingStarted()) {

                        ViewParent p = v2.getParent();
                        p.requestDisallowInterceptTouchEvent(true);

                        long currentTime = SystemClock.uptimeMillis();

                        // A synthetic ACTION_CANCEL at (0,0) ends the view's own handling of the
                        // gesture. The event is recycled right after it is delivered, and
                        // forwarding is then marked as active.
                        MotionEvent cancelEvent = MotionEvent.obtain(
                                currentTime, currentTime, MotionEvent.ACTION_CANCEL,
                                0.0f, 0.0f, 0);

                        v2.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                        helper.forwarding = true;
                    }
                }
                break;
        }
    }
}
