/*
 * Currency record whose identity in equals and hashCode is its numeric ID alone; the name,
 * alternative name and sign are descriptive only.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

import java.util.Objects;

public class PriceCurrency extends SerializableModel {

    public int currencyID;
    public String currencyName;
    public String currencyAlternativeName;
    public String currencySign;

    public PriceCurrency(){}

    public PriceCurrency(int currencyID, String currencyName, String currencyAlternativeName, String currencySign) {
        this.currencyID = currencyID;
        this.currencyName = currencyName;
        this.currencyAlternativeName = currencyAlternativeName;
        this.currencySign = currencySign;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PriceCurrency.class != o.getClass()) return false;
        PriceCurrency that = (PriceCurrency) o;
        // Only currencyID decides equality, so two currencies with the same ID but different names
        // or signs are equal and hash alike. The same holds for prices that share an amount.
        return currencyID == that.currencyID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(currencyID);
    }


    @Override
    public String toString() {
        // Prints only the name, so Price.toString shows something like "Price [9.99 EUR]", or
        // "null" when the name is unset.
        return currencyName;
    }
}
