package stubs.lib.material;

import java.util.WeakHashMap;

/**
 * Stand-in: the private static view map of androidx.core.view.ViewCompat, which
 * unnamed.SideSheetStateSetter reads (an inlined ViewCompat call).
 */
public final class ViewAccess {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
