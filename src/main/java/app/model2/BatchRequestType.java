package app.model2;

/**
 * Defines the API Type Request
 */
public enum BatchRequestType {
    /**
     * Represents a not defined API Request
     */
    UNDEFINED,
    /**
     * Get recordings
     */
    GET_RECORDINGS,
    /**
     * Get recordings (series)
     */
    GET_SERIES_RECORDINGS,

    /**
     * Get bundles
     */
    GET_BUNDLES,
    /**
     * Get purchases and  rentals
     */
    GET_PURCHASES_RENTALS,

    /**
     * Get Subscriptions
     */
    GET_SUBSCRIPTIONS,

    /**
     * Get wishlist
     */
    GET_WISHLIST,

    /**
     * Get purchase rail
     */
    GET_PURCHASE_RAIL,
    /**
     * Get continue watching locally
     */
    GET_LOCAL_CONTINUE_WATCHING,

    /**
     * Get channel lineup
     */
    GET_CHANNEL_LINEUP
}
