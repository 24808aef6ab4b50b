/*
 * Asset for a folder that is either a Collection, treated as a bundle, or a Subscription. The
 * checks combine the folder type, price data, AccessControlManager feature switches and
 * GdprHelper.getFreeRight. A non-null free right marks a bundle as purchased or rented, or a
 * subscription as subscribed; a null one with subscription logic marks it subscribable.
 * addFolderContent copies content fields from another Folder.
 */
package com.calmetra.vodafonetv.lib.model;

import androidx.annotation.NonNull;

import app.access.AccessControlManager;
import app.analytics.tracking.GdprHelper;
import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PurchaseType2;

import java.util.List;

public class Folder extends Asset {

    public FolderType folderType;
    public List<String> channels;
    public Background background;
    public String collectionId;
    public KalturaBundleData bundleData;
    public BundlePrice bundlePrice;
    public String subscriptionId;
    /**
     * Starts as UNKNOWN, which hasSubscriptionLogic rejects.
     */
    public SubscriptionType subscriptionType = SubscriptionType.UNKNOWN;
    public SubscriptionPrice subscriptionPrice;
    public String disclaimerInfo;

    public enum FolderType {
        Collection,
        Subscription,
        UNKNOWN
    }

    public enum SubscriptionType {
        VOD,
        MIXED,
        LINEAR,
        UNKNOWN
    }

    /**
     * Source and kind are fixed to FOLDER and Folder; only the folder type comes from the caller.
     */
    public Folder(FolderType type) {
        super(ContentSource.FOLDER, AssetKind.Folder);
        folderType = type;
    }

    @Override
    public boolean isADownload() {
        return false;
    }

    @Override
    public boolean isBundle() {
        // Only Collection folders are bundles; a null type gives false.
        return folderType != null && folderType == FolderType.Collection;
    }

    public boolean isBundlePurchasedOrRented() {
        if (isBundle()) {
            ItemPrice bundlePrice = this.bundlePrice;
            // Needs a bundlePrice and a non-null free right for its purchaseType and price; a
            // non-bundle folder always gives false.
            return bundlePrice != null && GdprHelper.getFreeRight(bundlePrice.purchaseType, bundlePrice.price) != null;
        }
        return false;
    }

    public boolean isBundleAvailableForRent() {
        // Requires hasBundlePurchaseLogic and bundleData whose purchase type is RENTAL. Because
        // KalturaBundleData defaults to RENTAL, bundle data with no type set qualifies.
        if (hasBundlePurchaseLogic()) {
            KalturaBundleData bundleData = this.bundleData;
            return bundleData != null && bundleData.getPurchaseType() == PurchaseType2.RENTAL;
        }
        return false;
    }

    public boolean isBundleAvailableForPurchase() {
        // Uses the same gate as the rent check, but the bundle data must be PURCHASE.
        if (hasBundlePurchaseLogic()) {
            KalturaBundleData bundleData = this.bundleData;
            return bundleData != null && bundleData.getPurchaseType() == PurchaseType2.PURCHASE;
        }
        return false;
    }

    public boolean hasBundlePurchaseLogic() {
        // All four must hold: Collection type, the PURCHASE and API_PHOENIX features both enabled,
        // and a bundlePrice present.
        return isBundle() && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE) &&
                AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX) && bundlePrice != null;
    }

    @Override
    public boolean isSubscription() {
        return folderType != null && folderType == FolderType.Subscription;
    }

    public boolean isSubscribed() {
        // Does not check hasSubscriptionLogic, so it can be true while the PURCHASE feature is
        // off.
        if (isSubscription()) {
            ItemPrice subscriptionPrice = this.subscriptionPrice;
            return subscriptionPrice != null && GdprHelper.getFreeRight(subscriptionPrice.purchaseType, subscriptionPrice.price) != null;
        }
        return false;
    }

    public boolean isSubscribable() {
        if (hasSubscriptionLogic()) {
            ItemPrice subscriptionPrice = this.subscriptionPrice;
            // The opposite of isSubscribed on the free right, but only when subscription logic is
            // present; with PURCHASE off this returns false even with no free right.
            return subscriptionPrice != null && GdprHelper.getFreeRight(subscriptionPrice.purchaseType, subscriptionPrice.price) == null;
        }
        return false;
    }

    public boolean hasSubscriptionLogic() {
        // Needs Subscription type, a known subscriptionType and the PURCHASE feature; unlike the
        // bundle gate, API_PHOENIX is not checked.
        return isSubscription() && subscriptionType != null && subscriptionType != SubscriptionType.UNKNOWN &&
                AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE);
    }

    /**
     * Overwrites content fields with those of folder. folderType, collectionId, bundlePrice,
     * subscriptionId, subscriptionPrice and disclaimerInfo keep this folder's values.
     */
    public void addFolderContent(Folder folder) {
        id = folder.id;
        pictures = folder.pictures;
        description = folder.description;
        title = folder.title;
        channels = folder.channels;
        subscriptionType = folder.subscriptionType;
        ratings = folder.ratings;
        background = folder.background;
        streams = folder.streams;
        genres = folder.genres;
        bundleData = folder.bundleData;
    }

    @Override
    public boolean isSeries() {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        // disclaimerInfo and the inherited fields are left out of the text.
        return "Folder{" +
                "folderType=" + folderType +
                ", channels=" + channels +
                ", background=" + background +
                ", collectionId='" + collectionId + '\'' +
                ", bundleData=" + bundleData +
                ", bundlePrice=" + bundlePrice +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", subscriptionType=" + subscriptionType +
                ", subscriptionPrice=" + subscriptionPrice +
                '}';
    }
}
