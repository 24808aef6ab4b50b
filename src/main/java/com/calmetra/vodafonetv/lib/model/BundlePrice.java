package com.calmetra.vodafonetv.lib.model;

import app.model2.EntitlementState;

/**
 * Special model for the price of a bundle (collection).
 */
public class BundlePrice extends ItemPrice {

    /**
     * ID of the bundle's product (its collection).
     */
    public String productId;

    public BundlePrice(EntitlementState purchaseType, Price price, String productId) {
        this.purchaseType = purchaseType;
        this.price = price;
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
