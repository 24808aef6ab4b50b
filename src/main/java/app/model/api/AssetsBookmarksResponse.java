/*
 * Bookmarks for several assets with a total count and status; the list starts empty, so an absent
 * key leaves it empty.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AssetsBookmarksResponse {

  @SerializedName("AssetsBookmarks")
  public List<AssetBookmarks> bookmarks = new ArrayList<>();

  @SerializedName("TotalItems")
  public int totalItems;

  @SerializedName("Status")
  public BaseResponse status;
}
