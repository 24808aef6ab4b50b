/*
 * Paged search by filter string with a with list, filter type ids and a SearchSortOrder, which
 * Gson writes by constant name such as a_to_z.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchQuery extends InitObjRequest {

  @SerializedName("filter")
  public String filter;

  @SerializedName("page_index")
  public int pageIndex;

  @SerializedName("page_size")
  public int pageSize;

  @SerializedName("with")
  public List<String> with;

  @SerializedName("filter_types")
  public List<Integer> filterTypes;

  @SerializedName("order_by")
  public SearchSortOrder orderBy;

}
