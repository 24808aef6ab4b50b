/*
 * Login body pairing a pin with a DeviceBrand under deviceBrandId, the same key UserCredentials
 * uses.
 */
package user;

import com.google.gson.annotations.SerializedName;

import domain.model.DeviceBrand;

public class PinCredentials {
    @SerializedName("pin")
    public String                   pin;

    @SerializedName("deviceBrandId")
    public DeviceBrand              deviceBrandId;
}
