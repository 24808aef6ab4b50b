/*
 * Status codes shared by the reply types, each read from a JSON string identical to its constant
 * name. Matching is exact, so "ok" or any unlisted string decodes to null rather than Unknown.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public enum ResponseCode {

    @SerializedName("Unknown") Unknown,
    @SerializedName("OK") OK,
    @SerializedName("Error") Error,
    @SerializedName("BadRequest") BadRequest,
    @SerializedName("InvalidUser") InvalidUser,
    @SerializedName("InvalidAssetID") InvalidAssetID,
    @SerializedName("AssetAlreadyScheduled") AssetAlreadyScheduled,
    @SerializedName("AssetAlreadyCanceled") AssetAlreadyCanceled,
    @SerializedName("AssetDoesNotExist") AssetDoesNotExist,
    @SerializedName("AssetAlreadyRecorded") AssetAlreadyRecorded,
    @SerializedName("QuotaExceeded") QuotaExceeded,
    @SerializedName("Suspended") Suspended,
    @SerializedName("ServiceNotAllowed") ServiceNotAllowed,
    @SerializedName("NotPurchased") NotPurchased
}
