package app.model2;

/**
 * Use this to define the kind of purchase
 *
 */
public enum PurchaseType {
    /**
     * Purchase
     */
    PURCHASE,
    /**
     * Catchup
     */
    CATCHUP,
    /**
     * Download
     */
    DOWNLOAD,
    /**
     * Recording
     */
    RECORDING,
    /**
     * Rental
     */
    RENTAL
}
