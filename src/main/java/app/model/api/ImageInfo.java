/*
 * One image of an asset: its ratio string, height, width and URL.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class ImageInfo {

  @SerializedName("ratio")
  public String ratio;

  @SerializedName("height")
  public int height;

  @SerializedName("width")
  public int width;

  @SerializedName("url")
  public String url;

}
