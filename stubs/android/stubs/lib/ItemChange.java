package stubs.lib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in: androidx.recyclerview.widget.DefaultItemAnimator.ChangeInfo (package-private in the
 * recyclerview library): the two holders unnamed.ItemAnimationListener reads.
 */
public class ItemChange {
    public RecyclerView.ViewHolder oldHolder;
    public RecyclerView.ViewHolder newHolder;
}
