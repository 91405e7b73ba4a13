/*
 * Comparator whose rule is picked by mode at construction, with delegate holding a different
 * object for each mode. In modes 0 and 3 and the default, delegate is a primary comparator and
 * only ties are settled by a mode-specific key. Mode 1 compares keys that delegate extracts, and
 * mode 2 orders buttons of the MaterialButtonToggleGroup held in delegate.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import stubs.lib.OffsetItem;
import stubs.lib.ViewEntry;

public final class MultiModeComparator implements Comparator {
    public final int mode;
    public final Object delegate;

    public MultiModeComparator(int i, Object comparator) {
        this.mode = i;
        delegate = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                // Mode 0: ties from the delegate are settled by ascending view id of each
                // ViewEntry.
                int iCompare = ((Comparator) delegate).compare(obj, obj2);
                if (iCompare != 0) return iCompare;
                return ComparisonsKt.compareValues(Integer.valueOf(((ViewEntry) obj).view.getId()), Integer.valueOf(((ViewEntry) obj2).view.getId()));
            case 1:
                Function1 r = (Function1) delegate;
                // Mode 1: compareValues orders a null key before any non-null key.
                return ComparisonsKt.compareValues((Comparable) r.invoke(obj), (Comparable) r.invoke(obj2));
            case 2:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton otherButton = (MaterialButton) obj2;
                final ViewGroup children = (MaterialButtonToggleGroup) delegate;
                // Mode 2: false sorts before true, so unchecked buttons come first, then unpressed
                // ones, then lower child index. For example, two checked, unpressed buttons at
                // indices 1 and 3 give a negative result.
                int iCompareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(otherButton.isChecked()));
                return iCompareTo == 0 ? (
                        (iCompareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(otherButton.isPressed()))) == 0 ? Integer.valueOf(children.indexOfChild(materialButton)).compareTo(Integer.valueOf(children.indexOfChild(otherButton))) : iCompareTo
                ) : iCompareTo;
            case 3:
                int iCompare2 = ((Comparator) delegate).compare(obj, obj2);
                if (iCompare2 != 0) return iCompare2;
                // Mode 3: the arguments are swapped, so ties put the larger absolute offset first;
                // offsets -5 and 2 put the -5 item first.
                return ComparisonsKt.compareValues(Float.valueOf(Math.abs(((OffsetItem) obj2).offset)), Float.valueOf(Math.abs(((OffsetItem) obj).offset)));
            default:
                int iCompare3 = ((Comparator) delegate).compare(obj, obj2);
                if (iCompare3 != 0) return iCompare3;
                final DriverContribution entry = (DriverContribution) obj;
                List order = RankingUtils.FACTOR_KEYS;
                // Default mode: ties follow the component's position in FACTOR_KEYS. A component
                // missing from the list gets index -1 and sorts before every listed one.
                return ComparisonsKt.compareValues(order.indexOf(entry.component), order.indexOf(((DriverContribution) obj2).component));
        }
    }
}
