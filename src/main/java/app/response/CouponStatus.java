/*
 * Coupon check outcomes read from JSON strings "0" to "5"; each constant's ordinal equals its
 * string, so Valid is "0".
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public enum CouponStatus {

    @SerializedName("0") Valid,
    @SerializedName("1") NotExists,
    @SerializedName("2") AllreadyUsed,
    @SerializedName("3") IrrelevantCode,
    @SerializedName("4") Expired,
    @SerializedName("5") NotActive
}
