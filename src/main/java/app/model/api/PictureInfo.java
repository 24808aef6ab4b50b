/*
 * A picture URL with its height and width, both kept as strings.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class PictureInfo {

  @SerializedName("PicHeight")
  public String picHeight;

  @SerializedName("PicWidth")
  public String picWidth;

  @SerializedName("Url")
  public String url;
}
