/*
 * Transaction request for a file under a PPV module code, with price, currency, coupon, extra
 * params, payment method id and encrypted CVV, all added to the InitObjRequest fields.
 */
package app.model.api;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class TransactionRequest extends InitObjRequest {

  @SerializedName("iFileID")
  public int fileId;

  @SerializedName("sPPVModuleCode")
  public String ppvModuleCode;

  @SerializedName("iPrice")
  public double price;

  @SerializedName("sCurrency")
  public String currency;

  @SerializedName("sCoupon")
  public String coupon;

  @SerializedName("sExtraParams")
  public String extraParams;

  @SerializedName("sPaymentMethodID")
  public String paymentMethodId;

  @SerializedName("sEncryptedCVV")
  public String encryptedCvv;
}
