package com.calmetra.vodafonetv.lib.model;

import androidx.annotation.NonNull;

/**
 * Class that represents a subscription purchased by the user.
 */
public class Subscription extends Folder {

    /**
     * Date and hour that the subscription expires.
     */
    public long endDate;

    /**
     * Date that the subscription was purchased.
     */
    public long purchaseDate;

    /**
     * Default constructor.
     */
    public Subscription() {
        // Passes the Subscription folder type to Folder, so every instance is typed as a
        // subscription folder.
        super(FolderType.Subscription);
    }

    @NonNull
    @Override
    public String toString() {
        // Includes the Folder string first; no separator precedes endDate.
        return "Subscription{" +
                "folder=" + super.toString() +
                "endDate=" + endDate +
                ", purchaseDate=" + purchaseDate +
                '}';
    }
}
