/*
 * Purchase request sent as object type KalturaPurchase, adding price, currency, payment ids and a
 * coupon to the product fields of PurchaseRequestBase.
 */
package purchase;

import com.google.gson.annotations.SerializedName;

public class PurchaseRequest extends PurchaseRequestBase {

  @SerializedName("currency")
  public String currency;

  @SerializedName("price")
  public double price;

  /**
   * Boxed, so the payment method and gateway ids can stay null, unlike price, which defaults to
   * 0.0.
   */
  @SerializedName("paymentMethodId")
  public Integer paymentMethodId;

  @SerializedName("paymentGatewayId")
  public Integer paymentGatewayId;

  @SerializedName("coupon")
  public String coupon;

  public PurchaseRequest() {
    super("KalturaPurchase");
  }
}
