/*
 * Bundle details: ids, name, description, start and end dates, channels, a price details id and a
 * purchase type, all read and written through plain getters and setters. Folder reads
 * getPurchaseType to decide whether a bundle is offered for rent or for purchase.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.PurchaseType2;
import app.model2.SerializableModel;

import java.util.List;

public class KalturaBundleData extends SerializableModel {
    public String id, externalId, name, description;
    /**
     * Defaults to RENTAL. A bundle whose type is never set therefore counts as rentable in
     * Folder.isBundleAvailableForRent, when its other conditions hold, and never as purchasable.
     */
    public PurchaseType2 purchaseType = PurchaseType2.RENTAL;
    /**
     * Both dates stay 0 until they are set.
     */
    public long startDate, endDate;
    public List<KalturaChannel> kalturaChannels;

    /**
     * Stays 0 until setPriceDetailsId is called.
     */
    public int priceDetailsId;

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getId() {
        return id;
    }

    public List<KalturaChannel> getKalturaChannels() {
        return kalturaChannels;
    }

    public String getName() {
        return name;
    }

    public int getPriceDetailsId() {
        return priceDetailsId;
    }

    public PurchaseType2 getPurchaseType() {
        return purchaseType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKalturaChannels(List<KalturaChannel> kalturaChannels) {
        this.kalturaChannels = kalturaChannels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceDetailsId(int priceDetailsId) {
        this.priceDetailsId = priceDetailsId;
    }

    public void setPurchaseType(PurchaseType2 purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
