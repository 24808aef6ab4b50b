package app.model2;

/**
 * Whether an item is free, can be bought, or is already bought (alone, by subscription or in a
 * collection); stored by name. Readers take position 1 as bought and 1 to 3 as owned
 * (PurchaseManager, AssetPurchaseRequest, ProgrammeInfoFragment, GdprHelper.getFreeRight).
 */
public enum EntitlementState {
    FOR_PURCHASE,
    PURCHASED,
    SUBSCRIPTION_PURCHASED,
    COLLECTION_PURCHASED,
    FREE,
    SUBSCRIPTION_FOR_PURCHASE
}
