/*
 * Handles drops on the hero pools screen. HeroLongClickListener starts the drag with the
 * HeroEntity as local state. This listener moves that hero's id between the activity's
 * blacklistIds and preferredIds, or out of both, then saves and redraws the screen.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;
import android.widget.Toast;

import com.dewise.assistant.R;
import com.quaretro.assistant.HeroSwipeActivity;
import com.quaretro.assistant.data.local.HeroEntity;

/**
 * Drop target of the pools screen (ban zone, preferred zone, hero grid): a dropped hero moves into
 * the zone it lands on (out of the other one), or back to the grid (out of both). The ban list
 * takes at most {@link HeroPools#MAX_BANS} heroes.
 */
public final class DragListener implements View.OnDragListener {
    public final HeroSwipeActivity activity;

    public DragListener(HeroSwipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        if (event.getAction() != DragEvent.ACTION_DROP) {
            // Accept the drag so that this view receives the drop.
            return true;
        }
        // A drag whose local state is not a hero is refused, so nothing changes.
        if (!(event.getLocalState() instanceof HeroEntity)) {
            return false;
        }
        // The id is kept as a boxed Integer so that remove(id) takes the object overload and
        // removes by value. An int would pick remove(int) on a List and remove by position.
        Integer id = ((HeroEntity) event.getLocalState()).getId();
        HeroSwipeActivity a = this.activity;
        if (view == a.blacklistZone) {
            // A hero already in the ban list passes even when the list holds 20, so dropping it
            // there again is not refused. Only a 21st distinct hero gets the toast.
            if (!a.blacklistIds.contains(id) && a.blacklistIds.size() >= HeroPools.MAX_BANS) {
                Toast.makeText(a, a.getString(R.string.swipe_ban_full, HeroPools.MAX_BANS), Toast.LENGTH_SHORT).show();
                return false;
            }
            // It is taken out of the preferred list first, so a hero ends up in at most one zone.
            a.preferredIds.remove(id);
            a.blacklistIds.add(id);
        } else if (view == a.preferredZone) {
            a.blacklistIds.remove(id);
            a.preferredIds.add(id);
        } else {
            a.blacklistIds.remove(id);
            a.preferredIds.remove(id);
        }
        // The new lists are persisted before the screen is redrawn from them.
        a.saveSelections();
        a.refresh();
        return true;
    }
}
