/*
 * Holds currency details and copies them into a PriceCurrency, whose id field is named currencyID.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.PriceCurrency;

import app.model2.SerializableModel;

public class PriceCurrencyR5 extends SerializableModel {

    public int currencyId;
    public String currencyName;
    public String currencyAlternativeName;
    public String currencySign;

    public PriceCurrency getPriceCurrency() {
        
        PriceCurrency toReturn = new PriceCurrency();

        toReturn.currencyID = currencyId;
        toReturn.currencyName = currencyName;
        toReturn.currencyAlternativeName = currencyAlternativeName;
        toReturn.currencySign = currencySign;

        return toReturn;
    }

    @Override
    public String toString() {
        // Only the name is returned, and PriceR5.toString prints it after the amount, so a null
        // name shows there as null.
        return currencyName;
    }
}
