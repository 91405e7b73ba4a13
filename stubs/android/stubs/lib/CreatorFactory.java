package stubs.lib;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FullSpanItem;
import unnamed.SavedState;

/**
 * Stand-in: the R8-merged Parcelable.Creator behind unnamed.FullSpanItem.CREATOR (kind 16,
 * recyclerview's anonymous LazySpanLookup.FullSpanItem creator) and unnamed.SavedState.CREATOR
 * (kind 7, fragment's anonymous FragmentManagerState creator). Kind 16 reads back what
 * FullSpanItem.writeToParcel writes; SavedState cannot be read back here, because its back-stack
 * entries are library-private (see BackStackRecordState).
 */
public final class CreatorFactory implements Parcelable.Creator {
    private final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 16) {
            throw new UnsupportedOperationException("stand-in: FragmentManagerState is not rebuilt");
        }
        FullSpanItem item = new FullSpanItem();
        item.position = parcel.readInt();
        item.gapDir = parcel.readInt();
        item.hasUnwantedGapAfter = parcel.readInt() == 1;
        if (parcel.readInt() > 0) {
            item.gapPerSpan = parcel.createIntArray();
        }
        return item;
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 16 ? new FullSpanItem[size] : new SavedState[size];
    }
}
