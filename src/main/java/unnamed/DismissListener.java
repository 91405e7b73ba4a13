/*
 * When an AutoCompleteTextView dropdown closes, marks the shared DropdownController as dismissed,
 * records the wall-clock time and collapses it.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

import stubs.lib.DropdownController;

public final class DismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownController controller;

    public DismissListener(DropdownController dropdownController) {
        this.controller = dropdownController;
    }

    @Override
    public final void onDismiss() {
        this.controller.dismissed = true;
        // Wall-clock milliseconds, so any comparison with this value must also use
        // System.currentTimeMillis.
        this.controller.dismissedAtMillis = System.currentTimeMillis();
        this.controller.setExpanded(false);
    }
}
