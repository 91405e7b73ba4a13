/*
 * Parcelable record of a position, a gap direction, an unwanted-gap flag and per-span gaps.
 * writeToParcel writes them in a fixed order, and CREATOR comes from CreatorFactory(16).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import stubs.lib.CreatorFactory;

public final class FullSpanItem implements Parcelable {

    public int position;

    public int gapDir;

    public int[] gapPerSpan;

    public boolean hasUnwantedGapAfter;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "FullSpanItem{mPosition=" + position +
                ", mGapDir=" + gapDir +
                ", mHasUnwantedGapAfter=" + hasUnwantedGapAfter +
                ", mGapPerSpan=" + Arrays.toString(gapPerSpan) +
                '}';
    }

    public static final Creator<FullSpanItem> CREATOR = new CreatorFactory(16);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

        parcel.writeInt(position);
        parcel.writeInt(gapDir);
        // The boolean is written as an int: 1 for true, 0 for false.
        parcel.writeInt(hasUnwantedGapAfter ? 1 : 0);

        int[] gapArray = gapPerSpan;
        boolean hasGap = gapArray != null;

        // A null array and an empty array are both written as a single 0, so a reader cannot tell
        // them apart. A non-empty array writes its length and then writeIntArray, which writes the
        // length again before the elements.
        if (hasGap) {

            if (gapArray.length > 0) {

                int length = gapArray.length;
                parcel.writeInt(length);
                parcel.writeIntArray(gapPerSpan);

            } else {
                parcel.writeInt(0);
            }
        } else {
            parcel.writeInt(0);
        }

    }
}
