/*
 * Rebuilds a CastOptions object from a SafeParcel-encoded Parcel. createFromParcel reads tagged
 * fields until the object's end offset, keeping each in a local, then passes all nine to the
 * CastOptions constructor; newArray supplies typed arrays.
 */
package app.cast.framework.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CastOptionsCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends,
        // which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults (null, false, 0.0) reach the constructor for any field the parcel omits.
        String str = null;
        boolean enableIpv6 = false;
        ArrayList arrayList = null;
        LaunchOptions launchOptions = null;
        boolean enableReconnection = false;
        CastMediaOptions castMediaOptions = null;
        boolean stopReceiverOnEnd = false;
        double volumeDelta = 0.0d;
        boolean resumeSavedSession = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header hold the field id, so a header whose low half is 9
            // selects the volume delta; the full header is passed on for the field length.
            switch (65535 & readInt) {
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    arrayList = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 4:
                    stopReceiverOnEnd = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    launchOptions = SafeParcelReader.createParcelable(parcel, readInt, LaunchOptions.CREATOR);
                    break;
                case 6:
                    resumeSavedSession = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 7:
                    castMediaOptions = SafeParcelReader.createParcelable(parcel, readInt, CastMediaOptions.CREATOR);
                    break;
                case 8:
                    enableReconnection = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 9:
                    volumeDelta = SafeParcelReader.readDouble(parcel, readInt);
                    break;
                case 10:
                    enableIpv6 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                default:
                    // Unrecognised ids are skipped by their encoded length, so extra fields do not
                    // break decoding.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws unless reading stopped exactly on the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 2 through 10 in order.
        return new CastOptions(str, arrayList, stopReceiverOnEnd, launchOptions, resumeSavedSession, castMediaOptions, enableReconnection, volumeDelta, enableIpv6);
    }

    public final Object[] newArray(int i) {
        return new CastOptions[i];
    }
}
