/*
 * Purchase policy of a package. The JSON keys id and name land in packageId and packageName, and
 * the boolean keys drop their "is" prefix in the field names. An absent number reads 0 and an
 * absent boolean reads false.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

public class ProductPolicy {

  @SerializedName("id")
  public int packageId;

  @SerializedName("name")
  public String packageName;

  @SerializedName("maxViewsNumber")
  public int maxViewsNumber;

  @SerializedName("viewLifeCycle")
  public long viewLifeCycle;

  @SerializedName("fullLifeCycle")
  public long fullLifeCycle;

  @SerializedName("couponId")
  public int couponId;

  @SerializedName("waiverPeriod")
  public long waiverPeriod;

  @SerializedName("isWaiverEnabled")
  public boolean waiverEnabled;

  @SerializedName("isOfflinePlayback")
  public boolean offlinePlayback;
}
