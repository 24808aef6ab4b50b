/*
 * Carries the parsed fields of an incoming deep link as final values and lets them cross Android
 * component boundaries as a Parcelable. The public constructor fills every field. The Parcel
 * constructor, reached through CREATOR, reads the fields back in the same order writeToParcel
 * wrote them. Since no field can change, a different value needs a new instance.
 */
package com.calmetra.vodafonetv.lib.model.deeplinkin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class to store incoming deep links info.
 */

public class DeepLinkResult implements Parcelable {
    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<DeepLinkResult> CREATOR = new Creator<DeepLinkResult>() {
        @Override
        public DeepLinkResult createFromParcel(Parcel in) {
            return new DeepLinkResult(in);
        }

        @Override
        public DeepLinkResult[] newArray(int size) {
            return new DeepLinkResult[size];
        }
    };
    // DeepLink url full path
    public final String url;
    // DeepLink url without parameters
    public final String path;
    // Asset type
    public final String type;
    // EPG Asset id
    public final int mediaId;
    // EPG Asset unique external id
    public final String externalProgramId;
    // EPG Asset unique internal id
    public final String epgIdentifier;
    // EPG Asset unique NPVR id
    public final String programUniqueId;
    // EPG Channel id to which the Asset belongs to
    public final int epgChannelId;
    // Series Asset id
    public final String seriesId;
    // Series Asset season number
    public final int seasonNumber;
    // DeepLink source app
    public final String source;
    // DeepLink id
    public final String deepLinkId;

    /**
     * The argument order here differs from the parcel order. The parcel sequence starts with
     * deepLinkId and ends with url and path.
     */
    public DeepLinkResult(String url, String path, String type, int mediaId, String externalProgramId,
                   String epgIdentifier, String programUniqueId, int epgChannelId, String seriesId,
                   int seasonNumber, String source, String deepLinkId) {
        this.url = url;
        this.path = path;
        this.type = type;
        this.mediaId = mediaId;
        this.externalProgramId = externalProgramId;
        this.epgIdentifier = epgIdentifier;
        this.programUniqueId = programUniqueId;
        this.epgChannelId = epgChannelId;
        this.seriesId = seriesId;
        this.seasonNumber = seasonNumber;
        this.source = source;
        this.deepLinkId = deepLinkId;
    }

    /**
     * Reads must follow writeToParcel position by position: deepLinkId, type, mediaId,
     * externalProgramId, epgIdentifier, programUniqueId, epgChannelId, seriesId, seasonNumber,
     * source, url, path. A Parcel stores no field names, so one missing or swapped read misreads
     * every later value. readString returns null where writeString wrote null, so null strings
     * survive the round trip.
     */
    public DeepLinkResult(Parcel in) {
        deepLinkId = in.readString();
        type = in.readString();
        mediaId = in.readInt();
        externalProgramId = in.readString();
        epgIdentifier = in.readString();
        programUniqueId = in.readString();
        epgChannelId = in.readInt();
        seriesId = in.readString();
        seasonNumber = in.readInt();
        source = in.readString();
        url = in.readString();
        path = in.readString();
    }

    @Override
    public String toString() {
        // Builds a one-line debug string. The int fields are quoted like strings, so a mediaId of
        // 42 shows as mediaId='42'.
        final StringBuilder sb = new StringBuilder("DeepLinkResult{");
        sb.append("'url='").append(url).append('\'');
        sb.append("path='").append(path).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", mediaId='").append(mediaId).append('\'');
        sb.append(", externalProgramId='").append(externalProgramId).append('\'');
        sb.append(", epgIdentifier='").append(epgIdentifier).append('\'');
        sb.append(", programUniqueId='").append(programUniqueId).append('\'');
        sb.append(", epgChannelId='").append(epgChannelId).append('\'');
        sb.append(", seriesId='").append(seriesId).append('\'');
        sb.append(", seasonNumber='").append(seasonNumber).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deepLinkId);
        dest.writeString(type);
        dest.writeInt(mediaId);
        dest.writeString(externalProgramId);
        dest.writeString(epgIdentifier);
        dest.writeString(programUniqueId);
        dest.writeInt(epgChannelId);
        dest.writeString(seriesId);
        dest.writeInt(seasonNumber);
        dest.writeString(source);
        dest.writeString(url);
        dest.writeString(path);
    }
}
