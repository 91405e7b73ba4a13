/*
 * Parcelable state made of several string lists, a typed array of BackStackRecordState, a selected
 * index, a label and two typed lists. writeToParcel writes them in a fixed order, and CREATOR
 * comes from CreatorFactory(7).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import stubs.lib.CreatorFactory;
import stubs.lib.BackStackRecordState;

public final class SavedState implements Parcelable {

    public BackStackRecordState[] items;
    public ArrayList extraItems;
    public ArrayList primaryNames;
    public ArrayList secondaryNames;
    public ArrayList tagNames;
    public ArrayList typedItems;

    public String label;
    public int selectedIndex;

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<SavedState> CREATOR = new CreatorFactory(7);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

        // The write order is the parcel format: reading must follow it exactly, so moving a field
        // here means moving it on the read side too.
        parcel.writeStringList(primaryNames);
        parcel.writeStringList(secondaryNames);
        parcel.writeTypedArray(items, flags);
        parcel.writeInt(selectedIndex);
        parcel.writeString(label);
        parcel.writeStringList(tagNames);
        parcel.writeTypedList(typedItems);
        parcel.writeTypedList(extraItems);

    }
}
