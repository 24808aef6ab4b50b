/*
 * Outcome flag that Gson reads and writes as lowercase "success" or "fail".
 */
package com.calmetra.remotesdk.model.enums;

import com.google.gson.annotations.SerializedName;

public enum Status {

    @SerializedName("success") SUCCESS,
    @SerializedName("fail") FAIL
}
