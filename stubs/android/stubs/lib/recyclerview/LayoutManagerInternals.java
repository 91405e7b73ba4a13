package stubs.lib.recyclerview;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in: the package-private member of androidx.recyclerview.widget.RecyclerView.LayoutManager
 * that unnamed.RecyclerViewAccessibilityDelegate (recyclerview's item delegate) reaches: its
 * onInitializeAccessibilityNodeInfoForItem(View, AccessibilityNodeInfoCompat). Nothing public does
 * the same (the public overload needs the RecyclerView's own recycler and state), so it is reached
 * by reflection.
 */
public final class LayoutManagerInternals {
    private LayoutManagerInternals() {
    }

    public static void onInitializeAccessibilityNodeInfoForItem(RecyclerView.LayoutManager layoutManager, View host,
            AccessibilityNodeInfoCompat info) {
        try {
            Method method = RecyclerView.LayoutManager.class.getDeclaredMethod(
                    "onInitializeAccessibilityNodeInfoForItem", View.class, AccessibilityNodeInfoCompat.class);
            method.setAccessible(true);
            method.invoke(layoutManager, host, info);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
