/*
 * Assets with a total count and status, like AssetListResponse without the request id; assets
 * starts as an empty list.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AssetsResponse {

  @SerializedName("total_items")
  public int totalItems;

  @SerializedName("status")
  public BaseResponse status;

  @SerializedName("assets")
  public List<Asset2> assets = new ArrayList<>();
}
