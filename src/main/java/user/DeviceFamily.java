/*
 * Device family nested in Household.deviceFamilies, holding its limits, id, name and its
 * HouseholdDevice records.
 */
package user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class DeviceFamily {

    @SerializedName("concurrentLimit")
    public int              concurrentLimit;

    /**
     * The key is deviceLimit, singular, unlike devicesLimit in Household.
     */
    @SerializedName("deviceLimit")
    public int              deviceLimit;

    @SerializedName("id")
    public int              deviceFamilyId;

    @SerializedName("name")
    public String           name;

    @SerializedName("devices")
    public List<HouseholdDevice>    devices;

}
