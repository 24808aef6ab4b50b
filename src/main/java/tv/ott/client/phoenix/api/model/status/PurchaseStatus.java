package tv.ott.client.phoenix.api.model.status;

import com.google.gson.annotations.SerializedName;

/**
 * Purchase status of a product price, as the Phoenix API sends it. ContentMapper reads the
 * positions: 0 PPV purchased, 1 free, 2 subscription only, 3 subscription purchased, 4 for
 * purchase, 10 collection purchased.
 */
public enum PurchaseStatus {
    @SerializedName("ppv_purchased") PPV_PURCHASED,
    @SerializedName("free") FREE,
    @SerializedName("for_purchase_subscription_only") FOR_PURCHASE_SUBSCRIPTION_ONLY,
    @SerializedName("subscription_purchased") SUBSCRIPTION_PURCHASED,
    @SerializedName("for_purchase") FOR_PURCHASE,
    @SerializedName("subscription_purchased_wrong_currency") SUBSCRIPTION_PURCHASED_WRONG_CURRENCY,
    @SerializedName("pre_paid_purchased") PRE_PAID_PURCHASED,
    @SerializedName("geo_commerce_blocked") GEO_COMMERCE_BLOCKED,
    @SerializedName("entitled_to_preview_module") ENTITLED_TO_PREVIEW_MODULE,
    @SerializedName("first_device_limitation") FIRST_DEVICE_LIMITATION,
    @SerializedName("collection_purchased") COLLECTION_PURCHASED,
    @SerializedName("user_suspended") USER_SUSPENDED,
    @SerializedName("not_for_purchase") NOT_FOR_PURCHASE
}
