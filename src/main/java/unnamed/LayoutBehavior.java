/*
 * Base for CoordinatorLayout child behaviors in which each hook has a default. Boolean hooks
 * return false and void hooks do nothing, except onNestedScroll, which records the scroll as
 * consumed, and onSaveState, which returns the empty saved state. Subclasses override only the
 * callbacks they need.
 */
package unnamed;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class LayoutBehavior {
    public void onAttachParams(CoordinatorLayout.LayoutParams params) {
    }

    public void onDetachFromLayout() {
    }

    public boolean onInterceptTouch(CoordinatorLayout layout, View child, MotionEvent event) {
        return false;
    }

    public boolean onTouchEvent(View child, MotionEvent event) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout layout, View child, int widthMeasureSpec) {
        return false;
    }

    public boolean onMeasureChildWithSpec(CoordinatorLayout layout, View child, int widthUsed, int heightMeasureSpec, int heightUsed) {
        return false;
    }

    public boolean onStartNestedScroll(CoordinatorLayout layout, View target, View child) {
        return false;
    }

    public void onNestedAccepted(View target, View child, int nestedScrollAxes) {
    }

    public boolean onNestedPreFling(View target, int dx, int dy) {
        return false;
    }

    public boolean isNestedDirty(View target) {
        return false;
    }

    public void onNestedPreScroll(CoordinatorLayout layout, View target, View child, int dx, int dy, int[] consumed, int type) {
    }

    public void onNestedScroll(CoordinatorLayout layout, View child, int dxConsumed, int dx, int dy, int[] consumed) {
        // Adds dx and dy to what consumed already holds, so the array needs at least two entries;
        // consumed {3, 0} with dx 5 and dy 2 becomes {8, 2}.
        int yelp = consumed[0];
        consumed[0] = yelp+dx;

        yelp = consumed[1];
        consumed[1] = yelp+dy;
    }

    public void onNestedStopped(CoordinatorLayout layout, View child) {
    }

    public Parcelable onSaveState(View child) {
        // EMPTY_STATE is the shared empty saved state, so a behavior that does not override this
        // saves nothing for the child.
        return View.BaseSavedState.EMPTY_STATE;
    }

    public void onRestoreState(View child, Parcelable state) {
    }

    public boolean isClipped(View child) {
        return false;
    }

    public void onChildRemoved(View child) {
    }
}
