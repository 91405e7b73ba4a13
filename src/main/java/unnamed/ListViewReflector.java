/*
 * Looks up three non-public selection methods on AbsListView and AdapterView once, when the class
 * initializes, and makes them accessible for reflective calls elsewhere. reflectionReady is set
 * only after all three lookups succeed. If one lookup throws NoSuchMethodException, the trace is
 * printed, fields found earlier stay set, later ones stay null, and reflectionReady stays false.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

// Hidden list selection methods, reached through reflection.
public abstract class ListViewReflector {
    public static boolean reflectionReady;
    public static Method positionSelectorMethod;
    public static Method setNextSelectedPositionIntMethod;
    public static Method setSelectedPositionIntMethod;

    static {
        try {
            // Parameter types must match exactly (int, View, boolean, float, float) or the lookup
            // fails.
            Method positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", Integer.TYPE, View.class, Boolean.TYPE, Float.TYPE, Float.TYPE);
            positionSelectorMethod = positionSelector;
            positionSelector.setAccessible(true);
            Method setSelected = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", Integer.TYPE);
            setSelectedPositionIntMethod = setSelected;
            setSelected.setAccessible(true);
            Method setNextSelected = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", Integer.TYPE);
            setNextSelectedPositionIntMethod = setNextSelected;
            setNextSelected.setAccessible(true);
            reflectionReady = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
