/*
 * Entitlement kinds read from the lowercase JSON strings ppv, subscription and collection; other
 * strings decode to null.
 */
package app.entitlement;

import com.google.gson.annotations.SerializedName;

public enum EntitlementType {
    @SerializedName("ppv")
    ppv,
    @SerializedName("subscription")
    subscription,
    @SerializedName("collection")
    collection
}
