/*
 * A Programme extended with channel name, recording id, record source and a protected flag that
 * reads false when absent.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class RecordingProgramme extends Programme {

  @SerializedName("ChannelName")
  public String channelName;

  @SerializedName("RecordingID")
  public String recordingId;

  @SerializedName("RecordSource")
  public String recordSource;

  @SerializedName("IsAssetProtected")
  public boolean assetProtected;
}
