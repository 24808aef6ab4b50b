/*
 * Reasons attached to a price, read from JSON strings "0" to "12"; each constant's ordinal equals
 * its string, so "4" gives ForPurchase and "12" gives UserSuspended. Any other string decodes to
 * null.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public enum PriceReason {

    @SerializedName("0") PPVPurchased,
    @SerializedName("1") Free,
    @SerializedName("2") ForPurchaseSubscriptionOnly,
    @SerializedName("3") SubscriptionPurchased,
    @SerializedName("4") ForPurchase,
    @SerializedName("5") UnKnown,
    @SerializedName("6") SubscriptionPurchasedWrongCurrency,
    @SerializedName("7") PrePaidPurchased,
    @SerializedName("8") GeoCommerceBlocked,
    @SerializedName("9") EntitledToPreviewModule,
    @SerializedName("10") FirstDeviceLimitation,
    @SerializedName("11") CollectionPurchased,
    @SerializedName("12") UserSuspended;
}
