/*
 * Paged EPG request keyed by alias, adding page index and size, UTC offset, a free parameter and a
 * with list to the InitObjRequest fields.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpgAliasRequest extends InitObjRequest {

  @SerializedName("alias")
  public String alias;

  @SerializedName("page_index")
  public int pageIndex;

  @SerializedName("page_size")
  public int pageSize;

  @SerializedName("utc_offset")
  public int utcOffset;

  @SerializedName("free_param")
  public String freeParam;

  @SerializedName("with")
  public List<String> with;
}
