/*
 * Paged recording search whose searchBy mode sits beside filters by status, recording ids,
 * channel, program and series ids, and start date, plus a sort order.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordingSearchRequest extends InitObjRequest {

  @SerializedName("pageIndex")
  public int pageIndex;
  @SerializedName("pageSize")
  public int pageSize = 0;

  @SerializedName("recordingStatus")
  public RecordingStatus recordingStatus;

  @SerializedName("recordingIDs")
  public List<String> recordingIds;

  /**
   * Primitive, so Gson always writes it and it reads 0 when unset.
   */
  @SerializedName("epgChannelID")
  public int epgChannelId;

  @SerializedName("programIDs")
  public List<String> programIds;

  @SerializedName("seriesIDs")
  public List<String> seriesIds;

  @SerializedName("startDate")
  public String startDate;

  @SerializedName("searchBy")
  public RecordingSearchBy searchBy;

  @SerializedName("recordedEPGOrderObj")
  public RecordedEpgOrder orderObj;

}
