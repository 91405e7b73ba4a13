package stubs.lib;

import android.os.Parcelable;

/**
 * Stand-in: androidx.fragment.app.BackStackRecordState (package-private in the fragment library),
 * the element type of unnamed.SavedState's back-stack array; no members are used.
 */
public abstract class BackStackRecordState implements Parcelable {
}
