// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions (Google Cast SDK):
// media options of the cast framework, read from a parcel by the cast options creator.
package com.google.android.gms.cast.framework.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only two class names and parcels them as two plain strings read back in write order; the
 * Cast SDK class holds more options and is built through its Builder.
 */
public class CastMediaOptions implements Parcelable {

    private final String mediaIntentReceiverClassName;
    private final String expandedControllerActivityClassName;

    public CastMediaOptions(String mediaIntentReceiverClassName, String expandedControllerActivityClassName) {
        this.mediaIntentReceiverClassName = mediaIntentReceiverClassName;
        this.expandedControllerActivityClassName = expandedControllerActivityClassName;
    }

    public String getMediaIntentReceiverClassName() {
        return mediaIntentReceiverClassName;
    }

    public String getExpandedControllerActivityClassName() {
        return expandedControllerActivityClassName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mediaIntentReceiverClassName);
        out.writeString(expandedControllerActivityClassName);
    }

    public static final Parcelable.Creator<CastMediaOptions> CREATOR = new Parcelable.Creator<CastMediaOptions>() {
        @Override
        public CastMediaOptions createFromParcel(Parcel in) {
            return new CastMediaOptions(in.readString(), in.readString());
        }

        @Override
        public CastMediaOptions[] newArray(int size) {
            return new CastMediaOptions[size];
        }
    };
}
