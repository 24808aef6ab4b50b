/*
 * Extends InitObjRequest with the device's name and its brand, which is decoded from a numeric id
 * into a DeviceBrand.
 */
package domain.model;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class DeviceResponse extends InitObjRequest {
    @SerializedName("iDeviceBrandID")
    public DeviceBrand deviceBrand;
    @SerializedName("sDeviceName")
    public String deviceName;
}
