package stubs.lib;

import android.content.res.TypedArray;

/**
 * Stand-in: the private static lookupID of androidx.constraintlayout.widget.ConstraintSet, which
 * unnamed.LayoutAttributes (ConstraintSet.Motion) calls: a resource id, or else the int value.
 */
public final class AttrLookup {
    public static int resolveId(TypedArray array, int index, int defaultValue) {
        int id = array.getResourceId(index, defaultValue);
        if (id == -1) {
            id = array.getInt(index, -1);
        }
        return id;
    }
}
