package com.calmetra.vodafonetv.lib.model;

import app.model2.PurchaseType2;

/**
 * Class that represents a collection bundle purchased by the user.
 */
public class PurchasedBundle extends Folder {

    /**
     * Date and hour that the collection bundle expires.
     */
    public long endDate;

    /**
     * Date that the collection was purchased.
     */
    public long purchaseDate;

    /**
     * Type of the purchase.
     */
    public PurchaseType2 purchaseType;

    /**
     * Default constructor.
     */
    public PurchasedBundle() {
        // Passes the Collection folder type to Folder, so every purchased bundle is typed as a
        // collection folder.
        super(FolderType.Collection);
    }
}
