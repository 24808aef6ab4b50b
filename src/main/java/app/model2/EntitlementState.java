package app.model2;

/**
 * Whether an item is free, can be bought, or is already bought (alone, by subscription or in a
 * collection); stored by name.
 */
public enum EntitlementState {
    FREE,
    FOR_PURCHASE,
    PURCHASED,
    SUBSCRIPTION_FOR_PURCHASE,
    SUBSCRIPTION_PURCHASED,
    COLLECTION_PURCHASED
}
