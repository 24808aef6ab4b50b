/*
 * Status values that Gson maps to and from JSON strings matching the constant names; Gson reads an
 * unlisted string as null, not UNKNOWN.
 */
package com.calmetra.remotesdk.model.chromecast.enums;

import com.google.gson.annotations.SerializedName;

public enum StatusType {

    @SerializedName("READY_TO_CAST") READY_TO_CAST,
    @SerializedName("PLAY") PLAY,
    @SerializedName("PAUSE") PAUSE,
    @SerializedName("FINISHED") FINISHED,
    @SerializedName("ERROR") ERROR,
    @SerializedName("PRELOAD") PRELOAD,
    @SerializedName("BUFFERING") BUFFERING,
    @SerializedName("STOP") STOP,
    @SerializedName("UNKNOWN") UNKNOWN;
}
