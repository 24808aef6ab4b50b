/*
 * Holds one price entry for a file and converts it into an ItemPrice, copying the ids, purchase
 * type and module code and converting the nested price only when one is present.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.model2.EntitlementState;
import app.model2.SerializableModel;

/**
 * Model that represents the prices for an item.
 */
public class ItemPriceR4_1 extends SerializableModel
{
    public int fileId;
    public PriceR4_1 price;
    public EntitlementState purchaseType;
    public String ppvModuleCode;
    public int purchaseFileId;

    public ItemPrice getItemPrice() {
        ItemPrice itemPrice = new ItemPrice();
        itemPrice.fileId 			= fileId;
        itemPrice.purchaseFileId 	= purchaseFileId;
        // With no price the ItemPrice keeps whatever default its own price field has.
        if (price != null) {
            itemPrice.price 		= price.getPrice();
        }
        itemPrice.purchaseType 		= purchaseType;
        itemPrice.ppvModuleCode 	= ppvModuleCode;
        return itemPrice;
    }

    @Override
    public String toString() {
        // The last two values carry no labels: purchaseFileId prints as a number and price through
        // PriceR4_1.toString, such as Price [9.5 EUR].
        return String.format("ItemPrice [fileId=%s, purchaseType=%s, ppvModuleCode=%s, %s, %s]",
                fileId, purchaseType, ppvModuleCode, purchaseFileId, price);
    }
}
