/*
 * Paged filter search like SearchQuery, under snake_case keys, carrying an extra identifier string
 * and no filter types or sort order.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRequestWithIdentifier extends InitObjRequest {

  @SerializedName("kaltura_identifier")
  public String kalturaIdentifier;

  @SerializedName("filter")
  public String filter;

  @SerializedName("page_index")
  public int pageIndex;

  @SerializedName("page_size")
  public int pageSize;

  @SerializedName("with")
  public List<String> with;
}
