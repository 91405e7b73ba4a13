package stubs.lib;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SavedViewState;

/**
 * Stand-in: the R8-merged Parcelable.ClassLoaderCreator behind unnamed.SavedViewState.CREATOR
 * (kind 4, material's anonymous SavedState creator): it reads a SavedViewState back.
 */
public final class ViewStateCreator implements Parcelable.ClassLoaderCreator<SavedViewState> {
    public ViewStateCreator(int kind) {
    }

    @Override
    public SavedViewState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new SavedViewState(parcel, loader);
    }

    @Override
    public SavedViewState createFromParcel(Parcel parcel) {
        return new SavedViewState(parcel, null);
    }

    @Override
    public SavedViewState[] newArray(int size) {
        return new SavedViewState[size];
    }
}
