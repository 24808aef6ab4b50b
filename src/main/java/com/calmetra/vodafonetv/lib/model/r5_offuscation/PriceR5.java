/*
 * Holds an amount and an optional currency, converting both into a Price.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.Price;

import app.model2.SerializableModel;

public class PriceR5 extends SerializableModel {
    public double price;
    public PriceCurrencyR5 currency;

    public Price getPrice() {
        Price toReturn = new Price();

        toReturn.price = price;
        // Without a currency only the amount is copied, leaving the Price currency unset.
        if (currency != null) {
            toReturn.currency = currency.getPriceCurrency();
        }

        return toReturn;
    }

    @Override
    public String toString() {
        return String.format("Price [%s %s]", price, currency);
    }
}
