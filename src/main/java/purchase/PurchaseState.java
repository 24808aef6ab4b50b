/*
 * Maps the JSON strings OK, Pending and Failed onto upper-case constants.
 */
package purchase;

import com.google.gson.annotations.SerializedName;

public enum PurchaseState {

  @SerializedName("OK")
  OK,
  @SerializedName("Pending")
  PENDING,
  @SerializedName("Failed")
  FAILED;
}
