/*
 * Filter for product price queries, sent under the KalturaProductPriceFilter object type.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;

public class ProductPriceFilter extends BaseFilter {

  @SerializedName("fileIdIn")
  public String fileIds;

  @SerializedName("subscriptionIdIn")
  public String subscriptionIds;

  @SerializedName("couponCodeEqual")
  public String couponCode;

  /**
   * The explicit initializer runs in the no-arg constructor that Gson uses, so isLowest stays
   * false unless it is set.
   */
  @SerializedName("isLowest")
  public boolean lowestOnly = false;

  public ProductPriceFilter() {
    super("KalturaProductPriceFilter");
  }
}
