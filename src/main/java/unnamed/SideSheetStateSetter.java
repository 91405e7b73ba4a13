/*
 * Accessibility action that asks a side sheet behavior to move to the state chosen at
 * construction. perform rejects the two in-motion states. It then either passes the change to a
 * SideSheetStateUpdater, run now or posted to the sheet view, or calls setStateInternal when the
 * behavior has no live view. Every path that does not throw returns true, reporting the action as
 * handled.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import stubs.lib.material.SideSheetBehavior;
import stubs.lib.material.SideSheetStateUpdater;

import java.lang.ref.Reference;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class SideSheetStateSetter implements AccessibilityViewCommand {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetStateSetter(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        int state = this.state;
        // States 1 and 2 are the in-motion states, DRAGGING and SETTLING as the message names
        // them; asking for either throws IllegalArgumentException.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException("STATE_" + (state == 1 ? "DRAGGING" : "SETTLING") + " should not be set externally.");
        }
        SideSheetBehavior sideSheetBehavior = this.behavior;
        Reference viewRef = sideSheetBehavior.viewRef;
        // A null or cleared viewRef skips the updater and goes straight to setStateInternal at the
        // end.
        if (viewRef != null && viewRef.get() != null) {
            View sheet = (View) sideSheetBehavior.viewRef.get();
            SideSheetStateUpdater sideSheetStateUpdater = new SideSheetStateUpdater(sideSheetBehavior, state, 1);
            ViewParent parent = sheet.getParent();
            // Wait for a pending layout pass before settling an attached sheet
            if (parent != null && parent.isLayoutRequested()) {
                if (sheet.isAttachedToWindow()) {
                    sheet.post(sideSheetStateUpdater);
                    return true;
                }
            }
            // With no pending layout, or with a sheet not attached to a window, the updater runs
            // synchronously on this call.
            sideSheetStateUpdater.run();
            return true;
        }
        sideSheetBehavior.setStateInternal(state);
        return true;
    }
}
