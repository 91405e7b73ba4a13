package stubs.lib;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Stand-in: androidx.recyclerview.widget.DefaultItemAnimator with the package-private members
 * unnamed.AnimationCleanup (its move-animation listener) uses: the running move list
 * (mMoveAnimations) and dispatchFinishedWhenDone. The list here is the stand-in's own.
 */
public class ListItemAnimator extends DefaultItemAnimator {
    public final ArrayList<RecyclerView.ViewHolder> activeHolders = new ArrayList<>();

    public void dispatchFinished(RecyclerView.ViewHolder holder) {
        dispatchMoveFinished(holder);
    }

    public void finishIfIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
