package stubs.lib.gms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import unnamed.ParcelableSettings;

/**
 * Stand-in: the R8-merged SafeParcelable creator behind unnamed.ParcelableSettings.CREATOR (kind 1,
 * the obfuscated creator of gms' RootTelemetryConfiguration): it reads back the five fields
 * ParcelableSettings.writeToParcel writes, by field id.
 */
public final class ParcelCreator implements Parcelable.Creator<ParcelableSettings> {
    /**
     * The kind is ignored here, so every instance builds ParcelableSettings; an R8-merged creator
     * instead switches on its kind to choose which merged creator's code runs.
     */
    public ParcelCreator(int kind) {
    }

    @Override
    public ParcelableSettings createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int fourth = 0;
        int fifth = 0;
        boolean second = false;
        boolean third = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    third = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    fourth = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    fifth = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableSettings(first, fourth, fifth, second, third);
    }

    @Override
    public ParcelableSettings[] newArray(int size) {
        return new ParcelableSettings[size];
    }
}
