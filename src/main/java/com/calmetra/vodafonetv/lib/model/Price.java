/*
 * A monetary amount with its currency, compared by value in equals and hashCode.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

import java.util.Objects;

public class Price extends SerializableModel {

    public double price;

    public PriceCurrency currency;

    public Price(){}

    public Price(double price, PriceCurrency currency) {
        this.price = price;
        this.currency = currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Price.class != o.getClass()) return false;
        Price price1 = (Price) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the boxed Double used in hashCode. Currency equality goes through PriceCurrency.equals,
        // which compares only the ID.
        return Double.compare(price1.price, price) == 0 &&
                Objects.equals(currency, price1.currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(price, currency);
    }



    @Override
    public String toString() {
        return String.format("Price [%s %s]", price, currency);
    }
}
