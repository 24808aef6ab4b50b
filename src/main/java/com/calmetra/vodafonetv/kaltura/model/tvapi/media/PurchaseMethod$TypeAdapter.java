/*
 * Translates PaymentMethod constants to and from string codes using two static lookup tables
 * filled once when the class loads. write looks up the code for a constant and read looks up the
 * constant for the code text. JSON null maps to null in both directions.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.PaymentMethod;

import java.io.IOException;
import java.util.HashMap;

public final class PurchaseMethod$TypeAdapter extends TypeAdapter<PaymentMethod> {

    public static final TypeToken<PaymentMethod> typeToken = TypeToken.get(PaymentMethod.class);

    /**
     * The two maps must stay exact inverses. A constant added to byCode alone can be read but is
     * written as null, and one added only to codeByValue is written but reads back as null.
     */
    public static final HashMap<String, PaymentMethod> byCode = new HashMap<>(11);
    public static final HashMap<PaymentMethod, String> codeByValue = new HashMap<>(11);

    static {
        byCode.put("0", PaymentMethod.Unknown);
        byCode.put("1", PaymentMethod.CreditCard);
        byCode.put("2", PaymentMethod.SMS);
        byCode.put("3", PaymentMethod.PayPal);
        byCode.put("4", PaymentMethod.DebitCard);
        byCode.put("5", PaymentMethod.Ideal);
        byCode.put("6", PaymentMethod.Incaso);
        byCode.put("7", PaymentMethod.Gift);
        byCode.put("20", PaymentMethod.Visa);
        byCode.put("21", PaymentMethod.MasterCard);
        byCode.put("200", PaymentMethod.InApp);

        codeByValue.put(PaymentMethod.Unknown, "0");
        codeByValue.put(PaymentMethod.CreditCard, "1");
        codeByValue.put(PaymentMethod.SMS, "2");
        codeByValue.put(PaymentMethod.PayPal, "3");
        codeByValue.put(PaymentMethod.DebitCard, "4");
        codeByValue.put(PaymentMethod.Ideal, "5");
        codeByValue.put(PaymentMethod.Incaso, "6");
        codeByValue.put(PaymentMethod.Gift, "7");
        codeByValue.put(PaymentMethod.Visa, "20");
        codeByValue.put(PaymentMethod.MasterCard, "21");
        codeByValue.put(PaymentMethod.InApp, "200");
    }

    @Override
    public void write(final JsonWriter __out, final PaymentMethod purchaseMethod) throws IOException {
        // Codes are written as JSON strings, so PayPal gives "3", not 3. A constant missing from
        // codeByValue is written as JSON null.
        __out.value(purchaseMethod == null ? null : codeByValue.get(purchaseMethod));
    }

    @Override
    public PaymentMethod read(final JsonReader __in) throws IOException {
        PaymentMethod method = null;
        if (__in.peek() == JsonToken.NULL) {
            __in.nextNull();
        } else {
            // nextString also accepts a JSON number, so 3 and "3" both give PayPal. An unlisted
            // code such as "8" or "03" gives null, not Unknown. An object or array here makes
            // nextString throw IllegalStateException.
            method = byCode.get(__in.nextString());
        }
        return method;
    }
}
