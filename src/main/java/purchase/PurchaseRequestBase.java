/*
 * Product fields shared by purchase requests; a subclass such as PurchaseRequest passes its own
 * object type through to BaseFilter.
 */
package purchase;

import com.google.gson.annotations.SerializedName;

import app.entitlement.EntitlementType;
import app.filter.BaseFilter;

public class PurchaseRequestBase extends BaseFilter {

  @SerializedName("productId")
  public String productId;

  /**
   * Integer, so contentId may be null rather than 0.
   */
  @SerializedName("contentId")
  public Integer contentId;

  @SerializedName("productType")
  public EntitlementType productType;

  public PurchaseRequestBase(String aObjectType) {
    super(aObjectType);
  }

}
