/*
 * Programmes of one EPG channel as Gson reads them from the EPG response keys.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelProgramme {

  @SerializedName("m_nID")
  public String id;

  @SerializedName("EPG_CHANNEL_ID")
  public int epgChannelId;

  @SerializedName("EPGChannelProgrammeObject")
  public List<Programme> programmes;

  @SerializedName("m_dUpdateDate")
  public String updateDate;

  /**
   * Prints every field for logging, quoting the int channel id and the strings alike.
   */
  @Override
  public String toString() {
    return "ChannelProgramme{" +
        "epgChannelId='" + epgChannelId + '\'' +
        ", programmes=" + programmes +
        ", updateDate='" + updateDate + '\'' +
        ", id='" + id + '\'' +
        '}';
  }
}
