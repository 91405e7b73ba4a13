package stubs.lib;

import java.util.WeakHashMap;

/**
 * Stand-in: the private static view map of androidx.core.view.ViewCompat, which
 * unnamed.InsetsRequestListener reads.
 */
public final class ViewRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
