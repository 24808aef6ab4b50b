/*
 * Requests EPG data for a list of channel ids, with from and to offsets paired with a
 * DurationUnit, a UTC offset and a picture size.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpgChannelRequest extends InitObjRequest {

  @SerializedName("sEPGChannelID")
  public List<Integer> channelIds;

  @SerializedName("iFromOffset")
  public int fromOffset;

  @SerializedName("iToOffset")
  public int toOffset;

  @SerializedName("iUTCOffSet")
  public int utcOffset;

  @SerializedName("oUnit")
  public DurationUnit unit;

  @SerializedName("sPicSize")
  public String picSize;

}
