package app.analytics.tracking;

/**
 * Defines the type of filter that can be used to filter a list of channels
 */
public enum ChannelFilterType {
    /**
     * All channels filtered type
     */
    ALL,
    /**
     * Mobile channels filtered type
     */
    MOBILE,
    /**
     * Search channels filtered type
     */
    SEARCH,
    /**
     * Top channels filtered type
     */
    TOP_CHANNELS,
    /**
     * Subscribed channels filtered type
     */
    SUBSCRIBED,
    /**
     * Channels filtered type for rails
     */
    RAIL_CHANNELS,
    /**
     * Filter type for zapper.
     */
    ZAPPER,
    /**
     * TV channels filtered type
     */
    TV
}
