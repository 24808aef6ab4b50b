/*
 * Maps numeric JSON result codes to named purchase outcomes through Gson's SerializedName. The
 * enum keeps no numeric field, so the number exists only in the annotation. A code that is not
 * listed decodes to null instead of failing.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public enum PurchaseResultCode {
    @SerializedName("0")
    OK,
    @SerializedName("1")
    Error,
    @SerializedName("3003")
    ServiceNotAllowed,
    @SerializedName("3004")
    InvalidBaseLink,
    @SerializedName("4000")
    MediaConcurrencyLimitation,
    @SerializedName("4001")
    ConcurrencyLimitation,
    @SerializedName("1001")
    ExceededLimit,
    @SerializedName("1002")
    DeviceTypeNotAllowed,
    @SerializedName("1003")
    DeviceNotInDomain,
    @SerializedName("1009")
    DomainSuspended,
    @SerializedName("1014")
    LimitationPeriod,
    @SerializedName("1015")
    DeviceAlreadyExists,
    @SerializedName("1016")
    DeviceExistsInOtherDomains
}
