/*
 * Saved view state that adds one boolean to the state of its superclass. writeToParcel appends the
 * boolean as an int after the parent's data, and the parcel constructor reads it back in the same
 * order. Only the value 1 counts as true, so any other int restores false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import stubs.lib.ViewStateCreator;

public final class SavedViewState extends AbsSavedState {
    public static final Parcelable.Creator<SavedViewState> CREATOR = new ViewStateCreator(4);
    public boolean flag;

    public SavedViewState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.flag ? 1 : 0);
    }

    public SavedViewState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedViewState.class.getClassLoader();
        }
        this.flag = parcel.readInt() == 1;
    }
}
