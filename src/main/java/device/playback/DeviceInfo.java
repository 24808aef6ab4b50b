/*
 * Gson model of one device record, each field bound by @SerializedName to the JSON key of the same
 * name. It extends ObjectResponse.ResultBase, so it can serve as the result type of
 * DeviceListResponse.
 */
package device.playback;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.ObjectResponse;

public class DeviceInfo extends ObjectResponse.ResultBase {

  @SerializedName("householdId")
  public int householdId;

  @SerializedName("udid")
  public String udid;

  @SerializedName("name")
  public String name;

  @SerializedName("brandId")
  public int brandId;

  @SerializedName("activatedOn")
  public int activatedOn;

  @SerializedName("state")
  public String state;

  @SerializedName("status")
  public String status;

  /**
   * Same DrmInfo type as each entry of PlaybackSource.drmInfos.
   */
  @SerializedName("drm")
  public DrmInfo drm;

  @SerializedName("objectType")
  public String objectType;


}
