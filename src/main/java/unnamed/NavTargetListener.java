/*
 * A click listener that returns at once, so tapping the entry for the screen already shown neither
 * reloads nor restacks it.
 */
package unnamed;

import android.view.View;

/** The bottom-nav entry of the screen already shown: a tap does nothing. */
public final class NavTargetListener implements View.OnClickListener {
    public final int kind;

    public NavTargetListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
    }
}
