/*
 * Gson-mapped device inside a DeviceFamily, identified by its udid string and tied to a household
 * and a brand by int ids.
 */
package user;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HouseholdDevice {

    @SerializedName("activatedOn")
    public long             activatedOn;

    @SerializedName("brandId")
    public int              brandId;

    @SerializedName("householdId")
    public int              householdId;

    @SerializedName("name")
    public String           name;

    @SerializedName("status")
    public DeviceStatus     status;

    /**
     * Kept as a plain String, separate from the status key that decodes to DeviceStatus.
     */
    @SerializedName("state")
    public String           state;

    @SerializedName("udid")
    public String           udid;

}
