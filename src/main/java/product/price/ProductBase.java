/*
 * Common fields of a priced product: id, entitlement type, current and full price, and purchase
 * status. ProductEntry, ProductEntryWithEndDate and PurchasedProduct extend it, and
 * ProductPricePagedResponse pages hold it.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

import app.entitlement.EntitlementType;
import tv.ott.client.phoenix.api.model.status.PurchaseStatus;

public class ProductBase {

  @SerializedName("productId")
  public String productId;

  @SerializedName("productType")
  public EntitlementType productType;

  @SerializedName("price")
  public ProductPrice price;

  @SerializedName("fullPrice")
  public ProductPrice fullPrice;

  @SerializedName("purchaseStatus")
  public PurchaseStatus purchaseStatus;
}
