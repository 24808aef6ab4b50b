/*
 * Username and password login body; deviceBrandId holds a DeviceBrand, with the same key and type
 * as in PinCredentials and DeviceBrandRequest.
 */
package user;

import com.google.gson.annotations.SerializedName;

import domain.model.DeviceBrand;

@SuppressWarnings("unused")
public class UserCredentials {
    @SerializedName("username")
    public String           username;

    @SerializedName("password")
    public String           password;

    @SerializedName("deviceBrandId")
    public DeviceBrand      deviceBrandId;
}
