/*
 * Operation kinds; Gson maps each one to and from a JSON string spelled exactly like its constant.
 */
package com.calmetra.remotesdk.model.chromecast.enums;

import com.google.gson.annotations.SerializedName;

public enum OperationType {
    @SerializedName("PIN_INSERTED") PIN_INSERTED,
    @SerializedName("CONFIGURATION") CONFIGURATION,
    @SerializedName("STATUS") STATUS,
    @SerializedName("DISMISS_ERROR") DISMISS_ERROR;
}
