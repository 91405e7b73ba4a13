/*
 * Refreshes chip text when a requested font arrives, with mode selecting what target is. In mode
 * 0, target is a Chip whose text is set again before layout and redraw are requested. Any other
 * mode treats target as a TextSizeTracker: it marks the width dirty and refreshes the tracked
 * drawable, on failure as well as on asynchronous success.
 */
package unnamed;

import android.graphics.Typeface;

import stubs.lib.material.Chip;
import stubs.lib.material.ChipTextDrawable;
import stubs.lib.material.TextSizeTracker;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontCallback extends TextAppearanceFontCallback {

    public final int mode;
    public final Object target;

    public FontCallback(int i, Object target) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onFontRetrieved(Typeface font, boolean synchronous) {
        int i = this.mode;
        final Object target = this.target;
        switch (i) {
            case 0:
                final Chip chip = (Chip) target;
                ChipTextDrawable drawable = chip.chipDrawable;
                // If the drawable draws the text itself, its text is used; otherwise the chip's
                // current text is set again.
                chip.setText(drawable.drawsText ? drawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous retrieval is ignored in this mode; only a font delivered later
                // triggers the refresh.
                if (!synchronous) {
                    final TextSizeTracker tracker = (TextSizeTracker) target;
                    tracker.widthDirty = true;
                    // The drawable is held through a reference that may already be empty; then
                    // only the dirty flag is set.
                    ChipTextDrawable trackedDrawable = (ChipTextDrawable) tracker.drawableRef.get();
                    if (trackedDrawable != null) {
                        trackedDrawable.refreshText();
                        trackedDrawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (this.mode) {
            case 0:
                // Failure leaves a chip untouched, while a tracker still gets its width marked
                // dirty and its drawable refreshed.
                return;
            default:
                final TextSizeTracker tracker = (TextSizeTracker) this.target;
                tracker.widthDirty = true;
                ChipTextDrawable drawable = (ChipTextDrawable) tracker.drawableRef.get();
                if (drawable != null) {
                    drawable.refreshText();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    private final void onPositionChanged(int i) {
    }
}
