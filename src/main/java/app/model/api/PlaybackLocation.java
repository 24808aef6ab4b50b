/*
 * Playback position of one media item, read from Hungarian-style keys, with site guid, device id
 * and name, group id and an int status.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class PlaybackLocation {

  @SerializedName("sSiteGUID")
  public String siteGuid;

  @SerializedName("nLocationSec")
  public int locationSec;

  @SerializedName("nMediaID")
  public int mediaId;

  @SerializedName("sDeviceID")
  public String deviceId;

  @SerializedName("sDeviceName")
  public String deviceName;

  @SerializedName("nGroupID")
  public int groupId;

  @SerializedName("eStatus")
  public int status;
}
