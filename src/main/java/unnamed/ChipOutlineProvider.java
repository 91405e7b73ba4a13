/*
 * Gives a view's outline from a chip's drawable, so shadow and clipping follow the drawable's
 * shape. The view argument is not used, and the outline always comes from the chip given at
 * construction. With no drawable, the outline's alpha is set to zero.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import android.graphics.drawable.Drawable;
import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        Drawable chipBackground = this.chip.getChipDrawable();
        if (chipBackground != null) {
            chipBackground.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
