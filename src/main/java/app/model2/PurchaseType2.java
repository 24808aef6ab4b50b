package app.model2;

/**
 * Whether a bought item is kept (purchase) or lent for a limited time (rental); stored by name.
 */
public enum PurchaseType2 {
    PURCHASE,
    RENTAL;

    /**
     * Entitlements that last at least this long count as purchases, shorter ones as rentals.
     */
    public static final long PURCHASE_MIN_DURATION_SECONDS = 365L * 24L * 60L * 60L;

    /**
     * From the purchase and end dates of an entitlement, in epoch seconds; no end date means a
     * purchase.
     */
    public static PurchaseType2 determineType(long purchaseDate, long endDate) {
        if (endDate <= 0 || endDate - purchaseDate >= PURCHASE_MIN_DURATION_SECONDS) {
            return PURCHASE;
        }
        return RENTAL;
    }

    /**
     * From the full life cycle of a usage module or policy, in minutes.
     */
    public static PurchaseType2 determineType(long fullLifeCycle) {
        return fullLifeCycle * 60L >= PURCHASE_MIN_DURATION_SECONDS ? PURCHASE : RENTAL;
    }

    /**
     * The type for a stored name: RENTAL stays a rental, any other name is a purchase.
     */
    public static PurchaseType2 toSubscriptionType(String name) {
        return RENTAL.name().equals(name) ? RENTAL : PURCHASE;
    }
}
