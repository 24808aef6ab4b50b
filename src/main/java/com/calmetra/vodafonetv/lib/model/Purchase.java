/*
 * Purchase record for a VOD asset, created with content source PURCHASE and a kind chosen by the
 * caller. It adds use counts, purchase, end and current dates, and the subscription type to the
 * VodAsset fields.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PurchaseType2;

public class Purchase extends VodAsset {

    public int         assetId;
    public int         fileId;
    /**
     * maxUses and currentUses are stored as separate counts, and nothing in this class compares
     * them.
     */
    public int         maxUses;
    public int         currentUses;
    public long        endDate;
    public long        currentDate;
    public long        purchaseDate;
    public PurchaseType2 subscriptionType;

    public Purchase (AssetKind pType) {
        super(ContentSource.PURCHASE, pType);
    }

    @Override
    public String toString() {
        // Lists only the purchase-specific fields and none of the inherited VodAsset ones.
        return "Purchase{" +
                "assetId=" + assetId +
                ", fileId=" + fileId +
                ", maxUses=" + maxUses +
                ", currentUses=" + currentUses +
                ", endDate=" + endDate +
                ", currentDate=" + currentDate +
                ", purchaseDate=" + purchaseDate +
                ", subscriptionType=" + subscriptionType +
                '}';
    }
}
