/*
 * Converts CurrencyInfo to and from JSON objects with three string keys (m_sCurrencyCD3,
 * m_sCurrencyCD2, m_sCurrencySign) and the int m_nCurrencyID. It exposes currencyTypeToken, which
 * Price$TypeAdapter uses to ask Gson for the CurrencyInfo adapter. write emits the strings only
 * when they are non-null and always emits the id. read starts from a new CurrencyInfo, fills keys
 * in any order and skips unknown ones.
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
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class PriceCurrency$TypeAdapter extends TypeAdapter {
  /**
   * This token is public and static, so other adapters can request the CurrencyInfo adapter
   * through this one shared instance.
   */
  public static final TypeToken<CurrencyInfo> currencyTypeToken = TypeToken.get(CurrencyInfo.class);
  
  /**
   * No state is kept, because every field uses the built-in string or int handling.
   */
  public PriceCurrency$TypeAdapter(Gson paramGson) {
  
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    CurrencyInfo currencyInfo = (CurrencyInfo) paramObject;
    if (currencyInfo == null) {
      paramJsonWriter.nullValue();
      return;
    } 
    paramJsonWriter.beginObject();
    if (currencyInfo.currencyCode3 != null) {
      paramJsonWriter.name("m_sCurrencyCD3");
      TypeAdapters.STRING.write(paramJsonWriter, currencyInfo.currencyCode3);
    } 
    if (currencyInfo.currencyCode2 != null) {
      paramJsonWriter.name("m_sCurrencyCD2");
      TypeAdapters.STRING.write(paramJsonWriter, currencyInfo.currencyCode2);
    } 
    if (currencyInfo.currencySign != null) {
      paramJsonWriter.name("m_sCurrencySign");
      TypeAdapters.STRING.write(paramJsonWriter, currencyInfo.currencySign);
    } 
    // The id is written even when it is zero, so every serialised currency carries m_nCurrencyID.
    paramJsonWriter.name("m_nCurrencyID");
    paramJsonWriter.value(currencyInfo.currencyId);
    paramJsonWriter.endObject();
  }
  
  @Override
  public Object read(JsonReader paramJsonReader) throws IOException {
    JsonToken jsonToken = paramJsonReader.peek();
    if (JsonToken.NULL == jsonToken) {
      paramJsonReader.nextNull();
    } else {
      // Non-object input is skipped and read as null instead of raising an error.
      if (JsonToken.BEGIN_OBJECT != jsonToken) {
        paramJsonReader.skipValue();
        return null;
      } 
      paramJsonReader.beginObject();
      CurrencyInfo currencyInfo = new CurrencyInfo();
      while (paramJsonReader.hasNext()) {
        switch (paramJsonReader.nextName()) {
          case "m_nCurrencyID":
            // The current value is the fallback, so a null or missing id leaves 0 on a fresh
            // object.
            currencyInfo.currencyId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, currencyInfo.currencyId); 
            break;
          case "m_sCurrencySign":
            currencyInfo.currencySign = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_sCurrencyCD3":
            currencyInfo.currencyCode3 = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_sCurrencyCD2":
            currencyInfo.currencyCode2 = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          default:
            // Extra keys are skipped, so the object can contain fields this class does not model.
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return currencyInfo;
    } 
    return null;
  }
}
