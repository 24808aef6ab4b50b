/*
 * Converts ProductPrice objects to and from JSON objects with the keys amount, currency,
 * currencySign and countryId, using Gson's streaming reader and writer. write emits the three
 * string fields only when they are non-null, but it always emits countryId. read builds a fresh
 * ProductPrice, fills the keys it recognises in any order and skips all others. StagFactory in the
 * same package returns this adapter whenever Gson asks for ProductPrice.
 */
package com.calmetra.vodafonetv.kaltura.model.phoenixapi.productprice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import product.price.ProductPrice;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class KalturaPrice$TypeAdapter extends TypeAdapter {
  static {
    TypeToken.get(ProductPrice.class);
  }

  /**
   * The Gson instance is not kept, because every field here uses the built-in string or long
   * handling.
   */
  public KalturaPrice$TypeAdapter(Gson paramGson) {
  
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    ProductPrice productPrice = (ProductPrice) paramObject;
    if (productPrice == null)
      paramJsonWriter.nullValue(); 
    else {
      paramJsonWriter.beginObject();
      if (productPrice.amount != null) {
        paramJsonWriter.name("amount");
        TypeAdapters.STRING.write(paramJsonWriter, productPrice.amount);
      } 
      if (productPrice.currency != null) {
        paramJsonWriter.name("currency");
        TypeAdapters.STRING.write(paramJsonWriter, productPrice.currency);
      } 
      if (productPrice.currencySign != null) {
        paramJsonWriter.name("currencySign");
        TypeAdapters.STRING.write(paramJsonWriter, productPrice.currencySign);
      } 
      // countryId is written even when it is zero, so the output always contains this key, for
      // example {"countryId":0} for a default price.
      paramJsonWriter.name("countryId");
      paramJsonWriter.value(productPrice.countryId);
      paramJsonWriter.endObject();
    } 
  }
  
  @Override
  public Object read(JsonReader paramJsonReader) throws IOException {
    JsonToken jsonToken = paramJsonReader.peek();
    if (JsonToken.NULL == jsonToken) {
      paramJsonReader.nextNull();
    } else {
      // Any token that is not an object, such as a bare string or an array, is consumed with
      // skipValue and read as null instead of throwing, so the reader is positioned after that
      // value.
      if (JsonToken.BEGIN_OBJECT != jsonToken) {
        paramJsonReader.skipValue();
        return null;
      } 
      paramJsonReader.beginObject();
      ProductPrice productPrice = new ProductPrice();
      while (paramJsonReader.hasNext()) {
        switch (paramJsonReader.nextName()) {
          case "amount":
            productPrice.amount = TypeAdapters.STRING.read(paramJsonReader);
            break;
          case "currency":
            productPrice.currency = TypeAdapters.STRING.read(paramJsonReader);
            break;
          case "currencySign":
            productPrice.currencySign = TypeAdapters.STRING.read(paramJsonReader);
            break;
          case "countryId":
            // The current field value is passed in as the fallback, so on a fresh object a missing
            // or null countryId stays 0.
            productPrice.countryId = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(paramJsonReader, productPrice.countryId);
            break;
          default:
            // Unknown keys are skipped, so extra fields sent by the server do not break parsing.
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return productPrice;
    } 
    // This is reached only after a JSON null has been consumed.
    return null;
  }
}
