package stubs.lib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Stand-in: androidx.recyclerview.widget.DefaultItemAnimator with the package-private members
 * unnamed.ItemAnimationListener (its change-animation listeners) uses: the running change list
 * (mChangeAnimations) and dispatchFinishedWhenDone (see ListItemAnimator). The list here is the
 * stand-in's own.
 */
public class ChangeAnimator extends ListItemAnimator {
    public final ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    public void onChangeFinished(RecyclerView.ViewHolder holder) {
        // Skips SimpleItemAnimator's onChangeFinished hook, which dispatchChangeFinished calls
        // first.
        dispatchAnimationFinished(holder);
    }

    public void finishIfDone() {
        finishIfIdle();
    }
}
