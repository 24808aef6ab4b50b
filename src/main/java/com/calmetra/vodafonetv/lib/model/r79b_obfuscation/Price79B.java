/*
 * Serialized amount with an optional currency, converted into a Price; a null currency leaves the
 * Price's currency unassigned.
 */
package com.calmetra.vodafonetv.lib.model.r79b_obfuscation;

import com.calmetra.vodafonetv.lib.model.Price;

import app.model2.SerializableModel;

public class Price79B extends SerializableModel {

    public double price;
    public PriceCurrency79B currency;

    public Price parseToPrice() {
        Price newPrice = new Price();
        newPrice.price = price;
        if (currency != null) newPrice.currency = currency.parseToPriceCurrency();
        return newPrice;
    }
}
