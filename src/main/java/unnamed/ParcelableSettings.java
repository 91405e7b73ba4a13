/*
 * Carries three ints and two flags across a Parcel in safe-parcel form, each field written under
 * its own id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import stubs.lib.gms.AdManager;
import stubs.lib.gms.ParcelCreator;

public final class ParcelableSettings extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new ParcelCreator(1);

    public final int firstValue;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final int fourthValue;
    public final int fifthValue;

    /**
     * Parameter order differs from field ids: the two ints after firstValue are ids 4 and 5, and
     * the flags (ids 2 and 3) come last.
     */
    public ParcelableSettings(
            int firstValue,
            int fourthValue,
            int fifthValue,
            boolean secondFlag,
            boolean thirdFlag
    ) {
        this.firstValue = firstValue;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each field gets a header with an id from 1 to 5 and size 4, then its value, with
        // booleans written as 1 or 0. finishObjectHeader fills in the total length counted from
        // startPos, so it must come last.
        int startPos = SafeParcelWriter.beginObjectHeader(parcel);
        AdManager.writeHeader(parcel, 1, 4);
        parcel.writeInt(firstValue);
        AdManager.writeHeader(parcel, 2, 4);
        parcel.writeInt(secondFlag ? 1 : 0);
        AdManager.writeHeader(parcel, 3, 4);
        parcel.writeInt(thirdFlag ? 1 : 0);
        AdManager.writeHeader(parcel, 4, 4);
        parcel.writeInt(fourthValue);
        AdManager.writeHeader(parcel, 5, 4);
        parcel.writeInt(fifthValue);
        SafeParcelWriter.finishObjectHeader(parcel, startPos);
    }
}
