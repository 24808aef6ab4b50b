/*
 * Decodes Household.state from snake_case JSON strings; a value outside these five leaves the
 * field null.
 */
package household;

import com.google.gson.annotations.SerializedName;

public enum HouseholdState {
    @SerializedName("ok")
    OK,

    @SerializedName("created_without_npvr_account")
    CREATED_WITHOUT_NPVR_ACCOUNT,

    @SerializedName("suspended")
    SUSPENDED,

    @SerializedName("no_users_in_household")
    NO_USERS_IN_HOUSEHOLD,

    @SerializedName("pending")
    PENDING
}
