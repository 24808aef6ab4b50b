/*
 * Serialized currency whose four fields are passed unchanged, in order, to the PriceCurrency
 * constructor.
 */
package com.calmetra.vodafonetv.lib.model.r79b_obfuscation;

import com.calmetra.vodafonetv.lib.model.PriceCurrency;

import app.model2.SerializableModel;

public class PriceCurrency79B extends SerializableModel {

    public int id;
    public String name;
    public String symbol;
    public String code;

    public PriceCurrency parseToPriceCurrency() {
        return new PriceCurrency(id, name, symbol, code);
    }
}
