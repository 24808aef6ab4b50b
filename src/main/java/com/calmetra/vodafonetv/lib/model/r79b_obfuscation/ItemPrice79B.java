/*
 * Holds one serialized item price and copies it into an ItemPrice, converting the nested price and
 * full price through Price79B.
 */
package com.calmetra.vodafonetv.lib.model.r79b_obfuscation;

import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.model2.EntitlementState;
import app.model2.PurchaseType2;
import app.model2.SerializableModel;

public class ItemPrice79B extends SerializableModel {

    public Price79B price;
    public Price79B fullPrice;
    public PurchaseType2 type;
    public EntitlementState purchaseType;
    public int fileId;
    public String ppvModuleCode;
    public int purchaseFileId;
    /**
     * -1 is the value passed on to ItemPrice whenever nothing else assigns this field.
     */
    public int vodDiscountPercentage = -1;

    public ItemPrice parseToItemPrice() {
        ItemPrice itemPrice = new ItemPrice();
        itemPrice.fileId = fileId;
        itemPrice.purchaseFileId = purchaseFileId;
        // A missing price or full price is not converted, so that ItemPrice field keeps whatever
        // new ItemPrice() gave it.
        if (price != null) {
            itemPrice.price = price.parseToPrice();
        }
        if (fullPrice != null) {
            itemPrice.fullPrice = fullPrice.parseToPrice();
        }
        // Fields are copied by name: purchaseType carries an EntitlementState and type carries a
        // PurchaseType2, and each lands in the same-named target field.
        itemPrice.purchaseType = purchaseType;
        itemPrice.ppvModuleCode = ppvModuleCode;
        itemPrice.vodDiscountPercentage = vodDiscountPercentage;
        itemPrice.type = type;
        return itemPrice;
    }
}
