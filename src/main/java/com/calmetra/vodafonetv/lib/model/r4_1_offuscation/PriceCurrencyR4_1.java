/*
 * Holds a currency's id, names and sign and copies them into a PriceCurrency, with currencyId
 * going to currencyID.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.PriceCurrency;

import app.model2.SerializableModel;

/**
 * Model that represents the currency of a price.
 */
public class PriceCurrencyR4_1 extends SerializableModel
{
    public int currencyId;
    public String currencyName;
    public String currencyAlternativeName;
    public String currencySign;

    public PriceCurrency getPriceCurrency() {
        PriceCurrency priceCurrency = new PriceCurrency();
        priceCurrency.currencyID = currencyId;
        priceCurrency.currencyName = currencyName;
        priceCurrency.currencyAlternativeName = currencyAlternativeName;
        priceCurrency.currencySign = currencySign;
        return priceCurrency;
    }

    @Override
    public String toString() {
        // Only the name is printed, so PriceR4_1.toString shows this value beside the amount; a
        // null name prints as null there.
        return currencyName;
    }
}
