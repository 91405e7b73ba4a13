package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Scroll listener for a RecyclerView. */
public abstract class ScrollListener {

    /** Called when the scroll state changes. */
    public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
    }

    /** Called when the list has scrolled. */
    public abstract void onScrolled(final RecyclerView p0, final int p1, final int p2);
}
