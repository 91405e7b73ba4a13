package stubs.lib;

import android.view.View;

/**
 * Stand-in: the private VISIBILITY_FLAGS table of androidx.constraintlayout.widget.ConstraintSet,
 * which unnamed.StyleAttributes indexes.
 */
public final class VisibilityFlags {
    public static final int[] VALUES = {View.VISIBLE, View.INVISIBLE, View.GONE};
}
