package stubs.lib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in: androidx.recyclerview.widget.FastScroller (package-private in the recyclerview
 * library), as far as unnamed.FastScrollListener uses it: its view sizes, thumb positions and
 * lengths, visibility flags and state.
 */
public class FastScroller {
    public int touchSlop;
    public RecyclerView recyclerView;
    public int viewWidth;
    public int viewHeight;
    public boolean verticalVisible;
    public boolean horizontalVisible;
    public int verticalThumbPosition;
    public int verticalThumbLength;
    public int horizontalThumbPosition;
    public int horizontalThumbLength;
    public int state;

    /**
     * Only stores the state; FastScroller's setState also shows, hides or redraws the bars.
     */
    public void setState(int state) {
        this.state = state;
    }
}
