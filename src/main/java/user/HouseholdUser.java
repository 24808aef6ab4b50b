/*
 * Gson-mapped household user returned inside LoginResponse. Its two nested enums decode userState
 * and suspensionState from the JSON strings named on each constant, and an unmatched string leaves
 * the field null.
 */
package user;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HouseholdUser {

    public  enum UserState {
        @SerializedName("ok")
        OK,

        @SerializedName("user_with_no_household")
        USER_WITH_NO_HOUSEHOLD,

        @SerializedName("user_created_with_no_role")
        USER_CREATED_WITH_NO_ROLE,

        @SerializedName("user_not_activated")
        USER_NOT_ACTIVATED,
    }

    public enum HouseholdSuspensionState {
        @SerializedName("NOT_SUSPENDED")
        NOT_SUSPENDED,

        @SerializedName("SUSPENDED")
        SUSPENDED
    }

    /**
     * Maps no keys, so when dynamicData is present Gson builds an empty instance and drops its
     * contents.
     */
    public static class DynamicData {

        // No fields are mapped
    }

    @SerializedName("isHouseholdMaster")
    public boolean                      isHouseholdMaster;

    /**
     * The JSON key is KalturaHouseholdSuspensionState, not suspensionState.
     */
    @SerializedName("KalturaHouseholdSuspensionState")
    public HouseholdSuspensionState     suspensionState;

    @SerializedName("userState")
    public UserState                    userState;

    /**
     * A String here, whereas UserId.userId under the same id key is an int.
     */
    @SerializedName("id")
    public String                       userId;

    @SerializedName("householdId")
    public int                          householdId;

    @SerializedName("dynamicData")
    public DynamicData                  dynamicData;

    @SerializedName("lastLoginDate")
    public long                         lastLoginDate;

}
