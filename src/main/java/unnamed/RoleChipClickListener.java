/*
 * Handles a tap on a role chip by writing the chip's role into the activity's filter state, then
 * redrawing the chips and refiltering the list.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.quaretro.assistant.MetaActivity;

/** A role chip of the Heroes tab (kind 2): selects the chip's role (untagged = "All") and refilters. */
public final class RoleChipClickListener implements View.OnClickListener {
    public final MetaActivity activity;
    public final int kind;
    public final TextView chip;

    public RoleChipClickListener(MetaActivity activity, int kind, TextView chip) {
        this.activity = activity;
        this.kind = kind;
        this.chip = chip;
    }

    @Override
    public final void onClick(View view) {
        Object tag = this.chip.getTag();
        // A tag that is not a String, or no tag at all, selects All.
        this.activity.selectedRole = tag instanceof String ? (String) tag : "All";
        this.activity.updateRoleChips();
        this.activity.applyFilters();
    }
}
