/*
 * Request body holding one DeviceBrand under the key deviceBrandId.
 */
package user;

import com.google.gson.annotations.SerializedName;

import domain.model.DeviceBrand;

public class DeviceBrandRequest {
    @SerializedName("deviceBrandId")
    public DeviceBrand      deviceBrandId;
}
