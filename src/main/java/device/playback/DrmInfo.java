/*
 * DRM payload from a device record or a playback source; the JSON keys data and scheme land in
 * licenseData and drmScheme.
 */
package device.playback;

import com.google.gson.annotations.SerializedName;

public class DrmInfo {

  @SerializedName("data")
  public String licenseData;

  @SerializedName("scheme")
  public String drmScheme;

  @SerializedName("objectType")
  public String objectType;

  // Not part of the serialized response
  public long expiryTime;

}
