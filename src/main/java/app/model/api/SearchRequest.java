/*
 * Paged search by query text with a with list, UTC offset, picture size and filter types; keys mix
 * camelCase, With, UTC-offset and snake_case, so each SerializedName must stay as written.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRequest extends InitObjRequest {

  @SerializedName("query")
  public String query;

  @SerializedName("pageIndex")
  public int pageIndex;

  @SerializedName("pageSize")
  public int pageSize;

  @SerializedName("With")
  public List<String> with;

  @SerializedName("UTC-offset")
  public int utcOffset;

  @SerializedName("picSize")
  public String picSize;

  @SerializedName("filter_types")
  public List<Integer> filterTypes;

}
