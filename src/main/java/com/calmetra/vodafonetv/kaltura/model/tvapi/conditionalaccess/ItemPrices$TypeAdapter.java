/*
 * Converts MediaPurchase to and from JSON, including the m_oItemPrices array of PpvPurchase
 * entries. The constructor gets the PpvPurchase adapter from Gson and wraps it in a
 * KnownTypeAdapters list adapter, so each array element is read or written by that element adapter
 * and gathered into a List. write always emits the two int fields, and emits the list and the
 * product code only when they are non-null. read fills the recognised keys in any order and skips
 * the rest.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import app.response.MediaPurchase;
import app.response.PpvPurchase;

import java.io.IOException;
import java.util.List;

public final class ItemPrices$TypeAdapter extends TypeAdapter {
  /**
   * This element adapter is shared with pricesListAdapter, which calls it once for each array
   * entry.
   */
  public final TypeAdapter<PpvPurchase> priceAdapter;
  
  public final TypeAdapter<List<PpvPurchase>> pricesListAdapter;
  
  static {
    TypeToken.get(MediaPurchase.class);
  }
  
  public ItemPrices$TypeAdapter(Gson paramGson) {
    this.priceAdapter = paramGson.getAdapter(TypeToken.get(PpvPurchase.class));
    // priceAdapter has to be assigned before this line, because the list adapter captures it at
    // this point. ListInstantiator supplies the List that each decoded array is collected into.
    this.pricesListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.priceAdapter, new KnownTypeAdapters.ListInstantiator<>());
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
      MediaPurchase mediaPurchase = new MediaPurchase();
      while (paramJsonReader.hasNext()) {
        switch (paramJsonReader.nextName()) {
          case "m_oItemPrices":
            // The JSON array is decoded one element at a time through priceAdapter into a list
            // from the instantiator.
            mediaPurchase.itemPrices = this.pricesListAdapter.read(paramJsonReader); 
            break;
          case "m_sProductCode":
            mediaPurchase.productCode = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_lPurchasedMediaFileID":
            mediaPurchase.purchasedMediaFileId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, mediaPurchase.purchasedMediaFileId); 
            break;
          case "m_nMediaFileID":
            mediaPurchase.mediaFileId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, mediaPurchase.mediaFileId); 
            break;
          default:
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return mediaPurchase;
    } 
    return null;
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    MediaPurchase mediaPurchase = (MediaPurchase) paramObject;
    if (mediaPurchase == null) {
      paramJsonWriter.nullValue();
      return;
    } 
    paramJsonWriter.beginObject();
    // mediaFileId and purchasedMediaFileId are ints that are written even when zero, so these keys
    // are always present.
    paramJsonWriter.name("m_nMediaFileID");
    paramJsonWriter.value(mediaPurchase.mediaFileId);
    if (mediaPurchase.itemPrices != null) {
      paramJsonWriter.name("m_oItemPrices");
      // A null itemPrices is left out entirely instead of being written as an empty array.
      this.pricesListAdapter.write(paramJsonWriter, mediaPurchase.itemPrices);
    } 
    if (mediaPurchase.productCode != null) {
      paramJsonWriter.name("m_sProductCode");
      TypeAdapters.STRING.write(paramJsonWriter, mediaPurchase.productCode);
    } 
    paramJsonWriter.name("m_lPurchasedMediaFileID");
    paramJsonWriter.value(mediaPurchase.purchasedMediaFileId);
    paramJsonWriter.endObject();
  }
}
