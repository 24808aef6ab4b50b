/*
 * Holds an amount with an optional currency and converts both into a Price, leaving the currency
 * unset when none is present.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.Price;

import app.model2.SerializableModel;

/**
 * Model that represents the price to be applied to an item.
 */
public class PriceR4_1 extends SerializableModel
{
    public double price;
    public PriceCurrencyR4_1 currency;

    public Price getPrice() {
        Price refPrice = new Price();
        refPrice.price = price;
        if (currency != null) {
            refPrice.currency = currency.getPriceCurrency();
        }
        return refPrice;
    }

    @Override
    public String toString() {
        // Example: 9.5 with a currency named EUR gives Price [9.5 EUR]; without a currency it
        // gives Price [9.5 null].
        return String.format("Price [%s %s]", price, currency);
    }
}
