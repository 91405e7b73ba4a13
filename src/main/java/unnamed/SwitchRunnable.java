/*
 * Highlights the tour target after layout. It finds the target's rectangle in content-view
 * coordinates, pads it by 6dp, then points the glow at it and places the hint.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

/**
 * Runs once the tour's target view is laid out (kind 2): highlights it and puts the hint panel on
 * the side with more room.
 */
public final class SwitchRunnable implements Runnable {
    private final TourOverlay overlay;
    private final View target;

    public SwitchRunnable(TourOverlay overlay, int kind, View target) {
        this.overlay = overlay;
        this.target = target;
    }

    @Override
    public void run() {
        // Does nothing when the tour is not active or has no content view.
        if (!overlay.active || overlay.contentView == null) return;
        int[] content = new int[2];
        int[] view = new int[2];
        overlay.contentView.getLocationInWindow(content);
        target.getLocationInWindow(view);
        float pad = overlay.dp(6);
        // Subtracting the content view's window position gives coordinates relative to it: a view
        // at (120,300) with content at (0,80) gives left 120 and top 220.
        float left = view[0] - content[0];
        float top = view[1] - content[1];
        RectF rect = new RectF(left - pad, top - pad, left + target.getWidth() + pad, top + target.getHeight() + pad);
        if (overlay.tooltip != null) GlowView.setTarget(overlay.tooltip, rect);
        overlay.positionHint(rect);
    }
}
