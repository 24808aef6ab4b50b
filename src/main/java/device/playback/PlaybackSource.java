/*
 * One playable source within PlaybackInfo, mapped field by field from JSON. Absent numeric keys
 * such as assetId or duration read as 0, and absent strings as null.
 */
package device.playback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaybackSource {

  @SerializedName("format")
  public String format;

  @SerializedName("protocols")
  public String protocols;

  /**
   * Here the drm key holds an array of DrmInfo, not the single object found in DeviceInfo.
   */
  @SerializedName("drm")
  public List<DrmInfo> drmInfos;

  @SerializedName("assetId")
  public int assetId;

  @SerializedName("id")
  public int sourceId;

  @SerializedName("type")
  public String type;

  @SerializedName("url")
  public String url;

  @SerializedName("duration")
  public int duration;

  @SerializedName("externalId")
  public String externalId;

  /**
   * A long, so a file above the int range (over 2 GB) is parsed too.
   */
  @SerializedName("fileSize")
  public long fileSize;

  @SerializedName("objectType")
  public String objectType;


}
