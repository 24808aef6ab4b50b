/*
 * Household kinds coded 0 and 1, read by serialized name; fromCode maps an int back and returns
 * null for any other.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum HouseholdType {

  @SerializedName("0")
  HOUSEHOLD(0),
  @SerializedName("1")
  PERSONAL(1);

  public static HouseholdType fromCode(int code) {
    for (HouseholdType c : HouseholdType.values()) {
      if (c.getCode() == code) {
        return c;
      }
    }
    return null;
  }

  public int code;

  HouseholdType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * Adds the code, so PERSONAL prints as PERSONAL(1).
   */
  @Override
  public String toString() {
    return super.toString() + "(" + code + ")";
  }
}
