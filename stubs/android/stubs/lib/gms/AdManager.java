package stubs.lib.gms;

import android.os.Parcel;

/**
 * Stand-in: the private field-header writer of
 * com.google.android.gms.common.internal.safeparcel.SafeParcelWriter, which
 * unnamed.ParcelableSettings (a SafeParcelable) calls: field id and size in one int, or the id
 * followed by the size when the size does not fit in 16 bits.
 */
public final class AdManager {
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 65535) {
            parcel.writeInt(id | -65536);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(id | (size << 16));
        }
    }
}
