/*
 * Result values, written by Gson as the upper-case strings ERROR and OK.
 */
package com.calmetra.remotesdk.model.swoosh.enums;

import com.google.gson.annotations.SerializedName;

public enum Message {

    @SerializedName("ERROR")
    ERROR,

    @SerializedName("OK")
    OK;
}
