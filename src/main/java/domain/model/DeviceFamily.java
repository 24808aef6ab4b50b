/*
 * Gson-mapped device family with its id, name, total and concurrent device limits, and the device
 * instances registered under it.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceFamily {
    @SerializedName("m_deviceFamilyID")
    public int familyId;
    @SerializedName("m_deviceFamilyName")
    public String familyName;
    @SerializedName("m_deviceLimit")
    public int deviceLimit;
    @SerializedName("m_deviceConcurrentLimit")
    public int deviceConcurrentLimit;
    @SerializedName("DeviceInstances")
    public List<DeviceInstance> deviceInstances;
}
