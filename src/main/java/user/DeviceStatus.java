/*
 * Status for HouseholdDevice.status; the JSON strings are the uppercase constant names themselves.
 */
package user;

import com.google.gson.annotations.SerializedName;

public enum DeviceStatus {
    @SerializedName("PENDING")
    PENDING,

    @SerializedName("ACTIVATED")
    ACTIVATED,

    @SerializedName("NOT_ACTIVATED")
    NOT_ACTIVATED
}
