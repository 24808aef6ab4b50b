/*
 * Gson-mapped registered device whose brand id is decoded straight into a DeviceBrand constant.
 * Its equality depends on the udid and the activation date.
 */
package domain.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DeviceInstance {
    @SerializedName("m_id")
    public String id;
    @SerializedName("m_deviceUDID")
    public String deviceUdid;
    @SerializedName("m_deviceBrand")
    public String deviceBrandName;
    @SerializedName("m_deviceFamily")
    public String deviceFamilyName;
    @SerializedName("m_deviceFamilyID")
    public int deviceFamilyId;
    @SerializedName("m_domainID")
    public int domainId;
    @SerializedName("m_deviceName")
    public String deviceName;
    @SerializedName("m_deviceBrandID")
    public DeviceBrand deviceBrandId;
    @SerializedName("m_pin")
    public String pin;
    @SerializedName("m_activationDate")
    public String activationDate;
    @SerializedName("m_state")
    public int state;

    /**
     * Starts true because the class has a no-arg constructor that Gson uses, so the value survives
     * when the JSON omits the key.
     */
    @SerializedName("deviceChanged")
    public boolean deviceChanged = true;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof DeviceInstance) {
            DeviceInstance inst = (DeviceInstance) obj;
            // Equal only when both udid and activationDate are non-empty on this object and match
            // the other's values. If either field is empty here the result is false, even when an
            // object is compared with itself.
            return (!TextUtils.isEmpty(deviceUdid) && deviceUdid.equals(inst.deviceUdid)) && (!TextUtils.isEmpty(activationDate) && activationDate.equals(inst.activationDate));
        }
        // Reached only for objects that are not DeviceInstance, where Object.equals compares
        // identity and so returns false.
        return super.equals(obj);
    }
}
