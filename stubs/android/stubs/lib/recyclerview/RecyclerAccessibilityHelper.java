package stubs.lib.recyclerview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

/**
 * Stand-in: androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate with its
 * package-private mRecyclerView, which unnamed.RecyclerViewAccessibilityDelegate (recyclerview's
 * item delegate) reads.
 */
public class RecyclerAccessibilityHelper extends RecyclerViewAccessibilityDelegate {
    public final RecyclerView recyclerView;

    public RecyclerAccessibilityHelper(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }
}
