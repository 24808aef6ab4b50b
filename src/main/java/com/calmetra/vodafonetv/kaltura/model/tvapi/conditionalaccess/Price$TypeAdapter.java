/*
 * Converts PriceInfo to and from a JSON object containing m_dPrice and m_oCurrency. m_dPrice is
 * kept as a string, and m_oCurrency is a nested currency object. The nested object is handled by
 * whatever adapter Gson returns for the shared CurrencyInfo token in PriceCurrency$TypeAdapter,
 * which is looked up once in the constructor. Both fields are optional: write leaves out null
 * fields, and read leaves absent keys null.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.response.CurrencyInfo;
import app.response.PriceInfo;

import java.io.IOException;

public final class Price$TypeAdapter extends TypeAdapter {
  public final TypeAdapter<CurrencyInfo> currencyAdapter;
  
  static {
    TypeToken.get(PriceInfo.class);
  }
  
  public Price$TypeAdapter(Gson paramGson) {
    // The currency adapter is looked up once here and reused for every nested currency object, on
    // both read and write.
    this.currencyAdapter = paramGson.getAdapter(PriceCurrency$TypeAdapter.currencyTypeToken);
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    PriceInfo priceInfo = (PriceInfo) paramObject;
    if (priceInfo == null) {
      paramJsonWriter.nullValue();
      return;
    } 
    paramJsonWriter.beginObject();
    if (priceInfo.price != null) {
      paramJsonWriter.name("m_dPrice");
      // The price stays a string, so text such as "9.99" passes through unchanged with no
      // floating-point rounding.
      TypeAdapters.STRING.write(paramJsonWriter, priceInfo.price);
    } 
    if (priceInfo.currency != null) {
      paramJsonWriter.name("m_oCurrency");
      this.currencyAdapter.write(paramJsonWriter, priceInfo.currency);
    } 
    // If both fields are null, the result is an empty object {}.
    paramJsonWriter.endObject();
  }
  
  @Override
  public Object read(JsonReader paramJsonReader) throws IOException {
    JsonToken jsonToken = paramJsonReader.peek();
    if (JsonToken.NULL == jsonToken) {
      paramJsonReader.nextNull();
    } else {
      if (JsonToken.BEGIN_OBJECT != jsonToken) {
        paramJsonReader.skipValue();
        return null;
      } 
      paramJsonReader.beginObject();
      PriceInfo priceInfo = new PriceInfo();
      while (paramJsonReader.hasNext()) {
        switch (paramJsonReader.nextName()) {
          case "m_dPrice":
            priceInfo.price = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_oCurrency":
            // The nested adapter consumes the whole m_oCurrency value, whether it is an object or
            // null, before the next key is read.
            priceInfo.currency = this.currencyAdapter.read(paramJsonReader); 
            break;
          default:
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return priceInfo;
    } 
    return null;
  }
}
