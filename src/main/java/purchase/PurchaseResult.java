package purchase;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.ObjectResponse;

/**
 * Outcome of a purchase: its id, payment gateway references, state, failure code and creation
 * time. state maps OK, Pending or Failed through PurchaseState, and failReasonCode maps the
 * numeric codes through PurchaseFailReason.
 */
public class PurchaseResult extends ObjectResponse.ResultBase {

  @SerializedName("id")
  public String purchaseId;

  @SerializedName("paymentGatewayReferenceId")
  public String paymentGatewayReferenceId;

  @SerializedName("paymentGatewayResponseId")
  public String paymentGatewayResponseId;

  @SerializedName("state")
  public PurchaseState state;

  @SerializedName("failReasonCode")
  public PurchaseFailReason failReasonCode;

  @SerializedName("createdAt")
  public long createdAt;
}
