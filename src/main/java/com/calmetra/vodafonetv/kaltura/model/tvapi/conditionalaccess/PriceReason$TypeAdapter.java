/*
 * Maps PriceReason values to the string codes "0" through "12" and back, using two static tables
 * that are filled once when the class loads. Writing looks up the value's code in codesByReason,
 * and reading takes the next token as a string and looks it up in reasonsByCode. A reason with no
 * code is written as JSON null, and a code with no entry reads as null instead of failing.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.response.PriceReason;

import java.io.IOException;
import java.util.HashMap;

public final class PriceReason$TypeAdapter extends TypeAdapter {
    /**
     * Used by write and must hold the exact inverse of reasonsByCode, or a value would not survive
     * a write followed by a read.
     */
    public static final HashMap<PriceReason, String> codesByReason = new HashMap<>(13);
    public static final HashMap<String, PriceReason> reasonsByCode = new HashMap<>(13);

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        PriceReason value = (PriceReason) object;
        // JsonWriter.value(String) writes JSON null when given null, which covers both a null
        // value and a value missing from the table.
        out.value(value == null ? null : codesByReason.get(value));
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() != JsonToken.NULL) {
            // nextString also accepts a JSON number, so 5 and "5" both resolve to UnKnown; "13"
            // has no entry and yields null.
            return reasonsByCode.get(in.nextString());
        }
        in.nextNull();
        return null;
    }

    static {
        TypeToken.get(PriceReason.class);
        // Each code here has a mirror entry in the second block, so a new reason must be added to
        // both tables.
        reasonsByCode.put("0", PriceReason.PPVPurchased);
        reasonsByCode.put("1", PriceReason.Free);
        reasonsByCode.put("2", PriceReason.ForPurchaseSubscriptionOnly);
        reasonsByCode.put("3", PriceReason.SubscriptionPurchased);
        reasonsByCode.put("4", PriceReason.ForPurchase);
        reasonsByCode.put("5", PriceReason.UnKnown);
        reasonsByCode.put("6", PriceReason.SubscriptionPurchasedWrongCurrency);
        reasonsByCode.put("7", PriceReason.PrePaidPurchased);
        reasonsByCode.put("8", PriceReason.GeoCommerceBlocked);
        reasonsByCode.put("9", PriceReason.EntitledToPreviewModule);
        reasonsByCode.put("10", PriceReason.FirstDeviceLimitation);
        reasonsByCode.put("11", PriceReason.CollectionPurchased);
        reasonsByCode.put("12", PriceReason.UserSuspended);
        codesByReason.put(PriceReason.PPVPurchased, "0");
        codesByReason.put(PriceReason.Free, "1");
        codesByReason.put(PriceReason.ForPurchaseSubscriptionOnly, "2");
        codesByReason.put(PriceReason.SubscriptionPurchased, "3");
        codesByReason.put(PriceReason.ForPurchase, "4");
        codesByReason.put(PriceReason.UnKnown, "5");
        codesByReason.put(PriceReason.SubscriptionPurchasedWrongCurrency, "6");
        codesByReason.put(PriceReason.PrePaidPurchased, "7");
        codesByReason.put(PriceReason.GeoCommerceBlocked, "8");
        codesByReason.put(PriceReason.EntitledToPreviewModule, "9");
        codesByReason.put(PriceReason.FirstDeviceLimitation, "10");
        codesByReason.put(PriceReason.CollectionPurchased, "11");
        codesByReason.put(PriceReason.UserSuspended, "12");
    }
}
