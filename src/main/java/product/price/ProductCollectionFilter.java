/*
 * Collection price filter; it sends the same object type string as ProductPriceFilter and differs
 * only in carrying collectionIdIn.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;

public class ProductCollectionFilter extends BaseFilter {

  @SerializedName("collectionIdIn")
  public String collectionIds;

  public ProductCollectionFilter() {
    super("KalturaProductPriceFilter");
  }
}
