/*
 * Identifies a recording by media id and type, file id, location and NPVR id, on top of the
 * InitObjRequest fields.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class NpvrRecordingRequest extends InitObjRequest {

  @SerializedName("mediaType")
  public int mediaType;

  @SerializedName("iMediaID")
  public int mediaId;

  @SerializedName("iFileID")
  public int fileId;

  @SerializedName("iLocation")
  public int location;

  @SerializedName("NPVRID")
  public String npvrId;
}
