/*
 * Converts LanguageValue to and from a JSON object that pairs a language code under
 * m_sLanguageCode3 with a text under m_sValue. Both are optional strings. write leaves out null
 * fields, so an empty value becomes {}, and read leaves absent keys null and skips any extra keys.
 * Input that is not an object is skipped and read as null.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.response.LanguageValue;

import java.io.IOException;

public final class PriceDescription$TypeAdapter extends TypeAdapter {
  static {
    TypeToken.get(LanguageValue.class);
  }
  
  /**
   * No state is needed, because both fields are plain strings.
   */
  public PriceDescription$TypeAdapter(Gson paramGson) {
  
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    LanguageValue languageValue = (LanguageValue) paramObject;
    if (languageValue == null) {
      paramJsonWriter.nullValue();
      return;
    } 
    paramJsonWriter.beginObject();
    if (languageValue.languageCode3 != null) {
      paramJsonWriter.name("m_sLanguageCode3");
      TypeAdapters.STRING.write(paramJsonWriter, languageValue.languageCode3);
    } 
    // A null value is left out, so a reader of the output sees the key as absent rather than null.
    if (languageValue.value != null) {
      paramJsonWriter.name("m_sValue");
      TypeAdapters.STRING.write(paramJsonWriter, languageValue.value);
    } 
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
      LanguageValue languageValue = new LanguageValue();
      while (paramJsonReader.hasNext()) {
        switch (paramJsonReader.nextName()) {
          case "m_sLanguageCode3":
            languageValue.languageCode3 = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          // If a key is repeated, each occurrence overwrites the previous one, so the last value
          // wins.
          case "m_sValue":
            languageValue.value = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          default:
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return languageValue;
    } 
    // This is reached only after a JSON null has been consumed.
    return null;
  }
}
