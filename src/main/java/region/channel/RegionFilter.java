/*
 * Region filter by id, passing KalturaRegionFilter through RegionFilterBase's one-argument
 * constructor.
 */
package region.channel;

import com.google.gson.annotations.SerializedName;

public class RegionFilter extends RegionFilterBase {

  @SerializedName("idIn")
  public String regionIds;

  public RegionFilter() {
    super("KalturaRegionFilter");
  }
}
