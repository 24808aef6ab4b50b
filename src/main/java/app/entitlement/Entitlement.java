/*
 * Gson model of one entitlement: its product, type, purchase and end times, and the media, file
 * and purchase ids it refers to.
 */
package app.entitlement;

import com.google.gson.annotations.SerializedName;

public class Entitlement {

    @SerializedName("id") public int id;

    /**
     * Reading accepts either productId or entitlementId as the key, while writing always uses
     * productId.
     */
    @SerializedName(value = "productId", alternate = "entitlementId") public String productId;

    @SerializedName("type") public EntitlementType entitlementType;

    @SerializedName("purchaseDate") public long purchaseDate;

    @SerializedName("endDate") public long endDate;

    @SerializedName("mediaId") public int mediaId;

    @SerializedName("mediaFileId") public int mediaFileId;

    @SerializedName("purchaseId") public int purchaseId;
}
