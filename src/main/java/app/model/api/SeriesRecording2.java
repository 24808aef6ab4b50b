/*
 * A series recording linking recording id, series id and channel id, all strings, with the series
 * name.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class SeriesRecording2 {

  @SerializedName("recordingID")
  public String recordingId;

  @SerializedName("seriesID")
  public String seriesId;

  @SerializedName("epgChannelID")
  public String epgChannelId;

  @SerializedName("seriesName")
  public String seriesName;

}
