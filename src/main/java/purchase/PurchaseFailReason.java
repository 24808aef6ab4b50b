/*
 * Purchase failure reasons keyed by codes 20 to 28. Gson reads the value as a string, so both 20
 * and "20" become InsufficientFunds.
 */
package purchase;

import com.google.gson.annotations.SerializedName;

public enum PurchaseFailReason {

  @SerializedName("20")
  InsufficientFunds,
  @SerializedName("21")
  InvalidAccount,
  @SerializedName("22")
  UserUnknown,
  @SerializedName("23")
  ReasonUnknown,
  @SerializedName("24")
  UnknownPaymentGateway,
  @SerializedName("25")
  NoResponseFromPaymentGateway,
  @SerializedName("26")
  ExceededRetryLimit,
  @SerializedName("27")
  IllegalClientRequest,
  @SerializedName("28")
  Expired;
}
