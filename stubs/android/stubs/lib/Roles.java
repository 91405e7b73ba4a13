package stubs.lib;

import android.view.View;

/**
 * Stand-in: the private VISIBILITY_FLAGS table of androidx.constraintlayout.widget.ConstraintSet,
 * which unnamed.StyleAttributes indexes.
 */
public final class Roles {
    public static final int[] BY_INDEX = {View.VISIBLE, View.INVISIBLE, View.GONE};
}
