package app.analytics.tracking;

/**
 * This is how content is delivered to the user, either DTT or an OTT subscription state.
 */
public enum DeliveryType {
    /**
     * DTT.
     */
    DTT,
    /**
     * OTT disabled.
     */
    OTT_DISABLED,
    /**
     * OTT user is subscribed.
     */
    OTT_SUBSCRIBED,
    /**
     * OTT user is unsubscribed.
     */
    OTT_UNSUBSCRIBED,

    /**
     * OTT user can subscribe.
     */
    OTT_SUBSCRIBABLE
}
