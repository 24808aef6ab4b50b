/*
 * Maps restriction strings to constants for Household.restriction; any unlisted string decodes to
 * null.
 */
package household;

import com.google.gson.annotations.SerializedName;

public enum HouseholdRestriction {
    @SerializedName("not_restricted")
    NOT_RESTRICTED,

    @SerializedName("user_master_restricted")
    USER_MASTER_RESTRICTED,

    @SerializedName("device_master_restricted")
    DEVICE_MASTER_RESTRICTED,

    @SerializedName("device_user_master_restricted")
    DEVICE_USER_MASTER_RESTRICTED
}
