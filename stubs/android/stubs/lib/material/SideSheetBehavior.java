package stubs.lib.material;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in: com.google.android.material.sidesheet.SideSheetBehavior with the two members its
 * accessibility command (unnamed.SideSheetStateSetter) reaches that the library keeps private:
 * the sheet view reference (viewRef, R8: p) and setStateInternal (R8: r). The reference here is
 * the stand-in's own and stays empty, so the command settles through r, which hands the state to
 * the real public setState.
 */
public class SideSheetBehavior<V extends View> extends com.google.android.material.sidesheet.SideSheetBehavior<V> {
    public WeakReference<V> p;

    public void r(int state) {
        setState(state);
    }
}
