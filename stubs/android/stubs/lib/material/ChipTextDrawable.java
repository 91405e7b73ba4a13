package stubs.lib.material;

import android.graphics.drawable.Drawable;

/**
 * Stand-in: the private text state of com.google.android.material.chip.ChipDrawable (whether it
 * draws text, the text) and its text-size-change hook, which unnamed.FontCallback uses.
 */
public abstract class ChipTextDrawable extends Drawable {
    public boolean drawsText;
    public CharSequence text;

    /**
     * Empty; ChipDrawable's hook resizes and redraws.
     */
    public void refreshText() {
    }
}
