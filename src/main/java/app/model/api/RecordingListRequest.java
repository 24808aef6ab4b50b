/*
 * Paged request for recordings with a version string and sort order; pageSize starts at 0 when not
 * set.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class RecordingListRequest extends InitObjRequest {

  @SerializedName("pageIndex")
  public int pageIndex;
  @SerializedName("pageSize")
  public int pageSize = 0;

  @SerializedName("version")
  public String version;

  @SerializedName("recordedEPGOrderObj")
  public RecordedEpgOrder orderObj;

}
