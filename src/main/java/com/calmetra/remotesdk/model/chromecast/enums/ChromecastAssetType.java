/*
 * Cast asset kinds, each read and written by Gson as its annotated string rather than its constant
 * name.
 */
package com.calmetra.remotesdk.model.chromecast.enums;

import com.google.gson.annotations.SerializedName;

public enum ChromecastAssetType {
    @SerializedName("linear") LINEAR,
    @SerializedName("npvr") RECORDING,
    @SerializedName("catchup") CATCHUP,
    @SerializedName("vod") VOD,
    @SerializedName("") UNKNOWN;
}
