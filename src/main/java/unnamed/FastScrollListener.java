/*
 * On every scroll, decides for each axis whether a fast-scroll thumb fits and, if so, computes the
 * thumb's position and length. The results are written into the shared FastScroller. Scroll
 * offsets come from the RecyclerView passed in, while scroll ranges come from the scroller's own
 * RecyclerView. The scroller's state then becomes 1, or 0 when neither axis can scroll.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import stubs.lib.FastScroller;

public final class FastScrollListener extends ScrollListener {

    public final FastScroller fastScroller;

    public FastScrollListener(FastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int scrollToX = recyclerView.computeHorizontalScrollOffset();
        int scrollToY = recyclerView.computeVerticalScrollOffset();

        // touchSlop doubles as the smallest allowed view size: an axis whose visible length is
        // below it gets no thumb.
        int minimumVisibleThumbSize = fastScroller.touchSlop;

        int verticalContentLength = fastScroller.recyclerView.computeVerticalScrollRange();
        int verticalVisibleLength = fastScroller.viewHeight;
        // Check if vertical scrolling is allowed
        fastScroller.verticalVisible =
                verticalContentLength - verticalVisibleLength > 0
                        && verticalVisibleLength >= minimumVisibleThumbSize;

        int horizontalContentLength = fastScroller.recyclerView.computeHorizontalScrollRange();
        int horizontalVisibleLength = fastScroller.viewWidth;
        // Check if horizontal scrolling is allowed
        fastScroller.horizontalVisible =
                horizontalContentLength - horizontalVisibleLength > 0
                        && horizontalVisibleLength >= minimumVisibleThumbSize;

        // With no scrollable axis, state drops to 0 if it is not already 0, and the old thumb
        // positions and lengths are left untouched.
        if (!fastScroller.verticalVisible && !fastScroller.horizontalVisible) {
            if (fastScroller.state != 0) {
                fastScroller.setState(0);
            }
            return;
        }

        if (fastScroller.verticalVisible) {
            // The thumb centre follows the middle of the visible window, scaled from content size
            // to view size. Example: view 1000, content 4000, offset 1500 gives position
            // 1000*(1500+500)/4000 = 500. The length is min(1000, 1000*1000/4000) = 250.
            fastScroller.verticalThumbPosition =
                    (int) ((verticalVisibleLength * (scrollToY + verticalVisibleLength / 2.0f))
                            / verticalContentLength);
            fastScroller.verticalThumbLength =
                    Math.min(
                            verticalVisibleLength,
                            (verticalVisibleLength * verticalVisibleLength) / verticalContentLength);
        }

        if (fastScroller.horizontalVisible) {
            fastScroller.horizontalThumbPosition =
                    (int) ((horizontalVisibleLength * (scrollToX + horizontalVisibleLength / 2f))
                            / horizontalContentLength);
            fastScroller.horizontalThumbLength =
                    Math.min(
                            horizontalVisibleLength,
                            (horizontalVisibleLength * horizontalVisibleLength) / horizontalContentLength);
        }

        // Only states 0 and 1 are set to 1; any other state is left as it is.
        if (fastScroller.state == 0
                || fastScroller.state == 1) {
            fastScroller.setState(1);
        }
    }
}
