/*
 * Converts MediaFileEntitlement to and from a JSON object holding media ids, use counts, three
 * date strings, a purchase method, device details and a cancel-window flag. The dates are passed
 * through as raw strings and are never parsed. The purchase method is handled by the adapter that
 * Gson returns for PurchaseMethod$TypeAdapter.typeToken, which is looked up once in the
 * constructor. write always emits the four int fields and the boolean, and emits the other fields
 * only when they are non-null. read starts from a new MediaFileEntitlement and overwrites only the
 * keys that are present.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.calmetra.vodafonetv.kaltura.model.tvapi.media.PurchaseMethod$TypeAdapter;

import app.response.MediaFileEntitlement;
import app.model.api.PaymentMethod;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class DomainPermittedItem$TypeAdapter extends TypeAdapter {
  /**
   * Each read and write reuses this nested adapter. It is whatever Gson supplies for the
   * PaymentMethod token, which may come from a registered factory.
   */
  public final TypeAdapter<PaymentMethod> purchaseMethodAdapter;
  
  static {
    TypeToken.get(MediaFileEntitlement.class);
  }
  
  public DomainPermittedItem$TypeAdapter(Gson paramGson) {
    // Construction needs a Gson that can resolve this token; Gson throws if it cannot produce an
    // adapter for it.
    this.purchaseMethodAdapter = paramGson.getAdapter(PurchaseMethod$TypeAdapter.typeToken);
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    MediaFileEntitlement mediaFileEntitlement = (MediaFileEntitlement) paramObject;
    if (mediaFileEntitlement == null) {
      paramJsonWriter.nullValue();
      return;
    } 
    paramJsonWriter.beginObject();
    // The four int counters are written even when they are zero, so the output always contains
    // these keys.
    paramJsonWriter.name("m_nMediaID");
    paramJsonWriter.value(mediaFileEntitlement.mediaId);
    paramJsonWriter.name("m_nMediaFileID");
    paramJsonWriter.value(mediaFileEntitlement.mediaFileId);
    paramJsonWriter.name("m_nMaxUses");
    paramJsonWriter.value(mediaFileEntitlement.maxUses);
    paramJsonWriter.name("m_nCurrentUses");
    paramJsonWriter.value(mediaFileEntitlement.currentUses);
    // The date fields are copied as strings exactly as they are held. No date formatting happens
    // in this adapter.
    if (mediaFileEntitlement.endDate != null) {
      paramJsonWriter.name("m_dEndDate");
      TypeAdapters.STRING.write(paramJsonWriter, mediaFileEntitlement.endDate);
    } 
    if (mediaFileEntitlement.currentDate != null) {
      paramJsonWriter.name("m_dCurrentDate");
      TypeAdapters.STRING.write(paramJsonWriter, mediaFileEntitlement.currentDate);
    } 
    if (mediaFileEntitlement.purchaseDate != null) {
      paramJsonWriter.name("m_dPurchaseDate");
      TypeAdapters.STRING.write(paramJsonWriter, mediaFileEntitlement.purchaseDate);
    } 
    // A null purchaseMethod is left out instead of being written as JSON null, so reading the
    // output back also leaves the field null.
    if (mediaFileEntitlement.purchaseMethod != null) {
      paramJsonWriter.name("m_purchaseMethod");
      this.purchaseMethodAdapter.write(paramJsonWriter, mediaFileEntitlement.purchaseMethod);
    } 
    if (mediaFileEntitlement.deviceUdid != null) {
      paramJsonWriter.name("m_sDeviceUDID");
      TypeAdapters.STRING.write(paramJsonWriter, mediaFileEntitlement.deviceUdid);
    } 
    if (mediaFileEntitlement.deviceName != null) {
      paramJsonWriter.name("m_sDeviceName");
      TypeAdapters.STRING.write(paramJsonWriter, mediaFileEntitlement.deviceName);
    } 
    paramJsonWriter.name("m_bCancelWindow");
    paramJsonWriter.value(mediaFileEntitlement.cancelWindow);
    paramJsonWriter.endObject();
  }
  
  @Override
  public Object read(JsonReader paramJsonReader) throws IOException {
    JsonToken jsonToken = paramJsonReader.peek();
    if (JsonToken.NULL == jsonToken) {
      paramJsonReader.nextNull();
    } else {
      // Non-object input is consumed and read as null, which keeps the reader aligned with the
      // next value.
      if (JsonToken.BEGIN_OBJECT != jsonToken) {
        paramJsonReader.skipValue();
        return null;
      } 
      paramJsonReader.beginObject();
      MediaFileEntitlement mediaFileEntitlement = new MediaFileEntitlement();
      while (paramJsonReader.hasNext()) {
        switch (paramJsonReader.nextName()) {
          case "m_nMediaID":
            // The current value is passed as the fallback, so on a new object a JSON null or a
            // missing key leaves each counter at 0.
            mediaFileEntitlement.mediaId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, mediaFileEntitlement.mediaId); 
            break;
          case "m_nMediaFileID":
            mediaFileEntitlement.mediaFileId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, mediaFileEntitlement.mediaFileId); 
            break;
          case "m_nMaxUses":
            mediaFileEntitlement.maxUses = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, mediaFileEntitlement.maxUses); 
            break;
          case "m_nCurrentUses":
            mediaFileEntitlement.currentUses = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(paramJsonReader, mediaFileEntitlement.currentUses); 
            break;
          case "m_dEndDate":
            mediaFileEntitlement.endDate = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_dCurrentDate":
            mediaFileEntitlement.currentDate = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_dPurchaseDate":
            mediaFileEntitlement.purchaseDate = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_purchaseMethod":
            // The nested adapter consumes the whole value, including a nested null, before the
            // loop moves on to the next name.
            mediaFileEntitlement.purchaseMethod = this.purchaseMethodAdapter.read(paramJsonReader); 
            break;
          case "m_sDeviceUDID":
            mediaFileEntitlement.deviceUdid = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_sDeviceName":
            mediaFileEntitlement.deviceName = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "m_bCancelWindow":
            // The flag follows the same fallback rule, so a missing or null m_bCancelWindow stays
            // false.
            mediaFileEntitlement.cancelWindow = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(paramJsonReader, mediaFileEntitlement.cancelWindow); 
            break;
          default:
            // Unrecognised keys are skipped, so additional server fields are tolerated.
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return mediaFileEntitlement;
    } 
    return null;
  }
}
