/*
 * Every click advances the tour. A style card first saves its strategy, so the choice is stored
 * before next runs.
 */
package unnamed;

import android.view.View;

import kotlin.Triple;

/**
 * Tour buttons: Next (kind 1) and a style card of the style step (kind 0), which stores its
 * draft strategy (the Triple's third value) before going on.
 */
public final class TourClickListener implements View.OnClickListener {
    private final TourOverlay overlay;
    private final int kind;
    private final Triple<?, ?, ?> style;

    public TourClickListener(int kind, TourOverlay overlay) {
        // The two-argument form leaves style null, so such a click only advances, even when kind
        // is 0.
        this(overlay, kind, null);
    }

    public TourClickListener(TourOverlay overlay, int kind, Triple<?, ?, ?> style) {
        this.overlay = overlay;
        this.kind = kind;
        this.style = style;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0 && style != null) {
            // The third value must be a String; apply saves it asynchronously.
            overlay.prefs.edit().putString("draft_strategy", (String) style.getThird()).apply();
        }
        overlay.next();
    }
}
