/*
 * Holds the price entry for one file and converts it into an ItemPrice, turning the nested PriceR5
 * into a Price through its own getPrice.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.model2.EntitlementState;
import app.model2.PurchaseType2;
import app.model2.SerializableModel;

public class ItemPriceR5 extends SerializableModel {

    public int fileId;
    public int purchaseFileId;
    public PriceR5 price;
    public EntitlementState purchaseType;
    public String ppvModuleCode;
    public PurchaseType2 type;

    public ItemPrice getItemPrice() {
        ItemPrice toReturn = new ItemPrice();

        toReturn.fileId = fileId;
        toReturn.purchaseFileId = purchaseFileId;
        // A missing price is skipped rather than dereferenced, so the returned ItemPrice keeps
        // whatever price its constructor left.
        if (price != null) {
            toReturn.price = price.getPrice();
        }
        toReturn.purchaseType = purchaseType;
        toReturn.ppvModuleCode = ppvModuleCode;
        toReturn.type = type;

        return toReturn;
    }

    @Override
    public String toString() {
        // The price and purchaseFileId print unlabeled at the end, and the price uses
        // PriceR5.toString, so 4.99 in a currency named EUR shows as Price [4.99 EUR].
        return String.format("ItemPrice [fileId=%s, purchaseType=%s, ppvModuleCode=%s, %s, %s]", fileId, purchaseType, ppvModuleCode, price, purchaseFileId);
    }
}
