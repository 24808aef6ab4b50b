package com.calmetra.vodafonetv.lib.model;

import app.model2.EntitlementState;

/**
 * Special model for subscription price.
 */
public class SubscriptionPrice extends ItemPrice {

    /**
     * ID of the subscription.
     */
    public String subscriptionId;

    /**
     * Constructor.
     */
    public SubscriptionPrice(String subscriptionId, EntitlementState purchaseType, Price price) {

        // purchaseType and price are fields inherited from ItemPrice, set here instead of through
        // a super constructor.
        this.subscriptionId = subscriptionId;
        this.purchaseType = purchaseType;
        this.price = price;
    }
}
