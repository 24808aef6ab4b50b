/*
 * Gson-mapped household record carried in the Phoenix ObjectResponse envelope, with each public
 * field filled from the JSON key in its @SerializedName. It links to the user package: the three
 * member lists hold UserId entries, and deviceFamilies holds DeviceFamily records that in turn
 * list HouseholdDevice entries. Keys missing from the JSON leave fields at Java defaults, so 0,
 * false and null cannot be told apart from real zero values.
 */
package household;

import app.phoenix.model.ObjectResponse;
import user.DeviceFamily;
import user.UserId;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Household extends ObjectResponse.ResultBase {

    /**
     * Held as long here, while HouseholdDevice and HouseholdUser hold householdId as int.
     */
    @SerializedName("id")
    public long                     householdId;

    @SerializedName("name")
    public String                   householdName;

    @SerializedName("description")
    public String                   description;

    @SerializedName("externalId")
    public String                   externalId;

    @SerializedName("householdLimitationsId")
    public int                      householdLimitationsId;

    @SerializedName("devicesLimit")
    public int                      devicesLimit;

    @SerializedName("usersLimit")
    public int                      usersLimit;

    @SerializedName("concurrentLimit")
    public int                      concurrentLimit;

    @SerializedName("regionId")
    public String                   regionId;

    /**
     * Decoded through HouseholdState's snake_case names; a string matching no constant leaves
     * state null.
     */
    @SerializedName("state")
    public HouseholdState           state;

    @SerializedName("isFrequencyEnabled")
    public boolean                  isFrequencyEnabled;

    @SerializedName("frequencyNextDeviceAction")
    public long                     frequencyNextDeviceAction;

    @SerializedName("frequencyNextUserAction")
    public long                     frequencyNextUserAction;

    @SerializedName("restriction")
    public HouseholdRestriction     restriction;

    /**
     * users, masterUsers and defaultUsers are independent lists, and nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("users")
    public List<UserId>             users;

    @SerializedName("masterUsers")
    public List<UserId>             masterUsers;

    @SerializedName("defaultUsers")
    public List<UserId>             defaultUsers;

    @SerializedName("deviceFamilies")
    public List<DeviceFamily>       deviceFamilies;
}
