/*
 * Turns a downloaded purchase into a DownloadPurchase by filling the inherited download fields
 * through the parent chain, then copying the purchase counters, dates and type one by one.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadPurchase;

import app.model2.PurchaseType2;

/**
 * Representation of a DownloadPurchase
 */
public class DownloadPurchaseR5 extends DownloadVodR5 {

    public int assetId;
    public int fileId;
    public PurchaseType2 subscriptionType;
    public int maxUses;
    public int currentUses;
    public long endDate;
    public long currentDate;
    public long purchaseDate;


    /**
     * Get the asset of the download purchase
     *
     * @return The Asset instance of this asset
     */
    @Override
    public DownloadAsset getAsset() {
        DownloadPurchase toReturn = new DownloadPurchase();
        // Fills the inherited download and asset fields first, so the purchase-only fields set
        // below complete the same object instead of being overwritten.
        super.getAsset(toReturn);

        toReturn.assetId = this.assetId;
        toReturn.fileId = this.fileId;
        toReturn.maxUses = this.maxUses;
        toReturn.currentUses = this.currentUses;
        toReturn.endDate = this.endDate;
        toReturn.currentDate = this.currentDate;
        toReturn.purchaseDate = this.purchaseDate;
        toReturn.subscriptionType = this.subscriptionType;

        return toReturn;
    }
}
