/*
 * Kinds of content, each tied by Gson's SerializedName to the lower-case string used in JSON.
 */
package com.calmetra.remotesdk.model.swoosh.enums;

import com.google.gson.annotations.SerializedName;

public enum ContentType {
    @SerializedName("live")
    LIVE,

    @SerializedName("vod")
    VOD,

    @SerializedName("startover")
    STARTOVER,

    @SerializedName("catchup")
    CATCHUP,

    @SerializedName("recording")
    RECORDING,

    @SerializedName("trickmode")
    TRICK_MODE,

    @SerializedName("application")
    APPLICATION;
}
