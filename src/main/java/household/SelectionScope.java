/*
 * Scope decoded into HouseholdSelection.selectedBy; unmatched strings give null.
 */
package household;

import com.google.gson.annotations.SerializedName;

public enum SelectionScope {
    @SerializedName("none")     NONE,
    @SerializedName("account")  ACCOUNT,
    @SerializedName("household") HOUSEHOLD
}
