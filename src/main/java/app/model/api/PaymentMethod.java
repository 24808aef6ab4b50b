/*
 * Payment method kinds matched by the numeric text of their serialized names, which are not
 * contiguous, so ordinal positions do not equal codes.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum PaymentMethod {
  @SerializedName("0")
  Unknown,
  @SerializedName("1")
  CreditCard,
  @SerializedName("2")
  SMS,
  @SerializedName("3")
  PayPal,
  @SerializedName("4")
  DebitCard,
  @SerializedName("5")
  Ideal,
  @SerializedName("6")
  Incaso,
  @SerializedName("7")
  Gift,
  @SerializedName("20")
  Visa,
  @SerializedName("21")
  MasterCard,
  @SerializedName("200")
  InApp
}
