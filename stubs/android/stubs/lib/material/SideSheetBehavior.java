package stubs.lib.material;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in: com.google.android.material.sidesheet.SideSheetBehavior with the two members its
 * accessibility command (unnamed.SideSheetStateSetter) reaches that the library keeps private:
 * the sheet view reference (viewRef) and setStateInternal. The reference here is the stand-in's
 * own and stays empty, so the command settles through setStateInternal, which hands the state to
 * the real public setState.
 */
public class SideSheetBehavior<V extends View> extends com.google.android.material.sidesheet.SideSheetBehavior<V> {
    public WeakReference<V> viewRef;

    public void setStateInternal(int state) {
        setState(state);
    }
}
