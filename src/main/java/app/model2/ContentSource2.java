package app.model2;

/**
 * A kind of cached content that is loaded, refreshed or invalidated as one block. CacheValidity
 * picks each one's validity key by position.
 */
public enum ContentSource2 {
    WISHLIST,
    RECORDINGS,
    PURCHASES,
    SUBSCRIPTIONS,
    BUNDLES,
    SERIES_RECORDINGS,
    PROMOTIONS,
    CHANNELS_STARTUP,
    CHANNELS,
    BG_SYNC_DATA
}
