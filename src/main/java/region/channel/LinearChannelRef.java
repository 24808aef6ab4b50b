/*
 * Pairs a channel number with a linear channel id within a Region.
 */
package region.channel;

import com.google.gson.annotations.SerializedName;

public class LinearChannelRef {

  @SerializedName("channelNumber")
  public int channelNumber;

  @SerializedName("linearChannelId")
  public int linearChannelId;
}
