/*
 * Requests media by a list of ids with a media type and picture size; the deprecated withDynamic
 * flag is still serialized, false by default.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaRequest extends InitObjRequest {

  @SerializedName("MediaID")
  public List<Integer> mediaIds;

  @SerializedName("mediaType")
  public int mediaType;

  @SerializedName("picSize")
  public String picSize;

  /**
   * NOTE: not for use
   * NOTE: NOT USED
   */
  @SerializedName("withDynamic")
  @Deprecated
  public boolean withDynamic = false;
}
