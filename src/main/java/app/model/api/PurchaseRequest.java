/*
 * Purchase request naming the user, product, product type and content, with price, currency and
 * coupon, serialized under snake_case keys alongside the InitObjRequest fields.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class PurchaseRequest extends InitObjRequest {

  @SerializedName("user_id")
  public String userId;

  @SerializedName("product_id")
  public String productId;

  @SerializedName("product_type")
  public String productType;

  @SerializedName("content_id")
  public String contentId;

  @SerializedName("price")
  public double price;

  @SerializedName("currency")
  public String currency;

  @SerializedName("coupon")
  public String coupon;
}
