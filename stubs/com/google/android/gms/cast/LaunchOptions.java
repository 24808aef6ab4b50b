// Stand-in for com.google.android.gms.cast.LaunchOptions (Google Cast SDK): receiver launch
// options, read from a parcel by the cast options creator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels the relaunch flag as an int, then the language, and reads them back in that order; the
 * library's own parcel layout differs.
 */
public class LaunchOptions implements Parcelable {

    private final boolean relaunchIfRunning;
    private final String language;

    public LaunchOptions(boolean relaunchIfRunning, String language) {
        this.relaunchIfRunning = relaunchIfRunning;
        this.language = language;
    }

    public boolean getRelaunchIfRunning() {
        return relaunchIfRunning;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(relaunchIfRunning ? 1 : 0);
        out.writeString(language);
    }

    public static final Parcelable.Creator<LaunchOptions> CREATOR = new Parcelable.Creator<LaunchOptions>() {
        @Override
        public LaunchOptions createFromParcel(Parcel in) {
            return new LaunchOptions(in.readInt() != 0, in.readString());
        }

        @Override
        public LaunchOptions[] newArray(int size) {
            return new LaunchOptions[size];
        }
    };
}
