/*
 * Converts NpvrQuotaResponse to and from a JSON object holding totalQuota, occupiedQuota, status
 * and msg. status is a ResponseCode handled by whatever adapter Gson returns for that class, which
 * is looked up once when this adapter is built. The other fields use the built-in string and long
 * handling. read accepts the keys in any order and skips unknown ones, while write always includes
 * both quota numbers.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.response.NpvrQuotaResponse;
import app.response.ResponseCode;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class GetNPVRQuotaResponseEntity$TypeAdapter extends TypeAdapter {
  /**
   * This adapter is resolved in the constructor and shared by write and read, so both use the same
   * ResponseCode encoding.
   */
  public final TypeAdapter<ResponseCode> statusAdapter;
  
  static {
    TypeToken.get(NpvrQuotaResponse.class);
  }
  
  public GetNPVRQuotaResponseEntity$TypeAdapter(Gson paramGson) {
    this.statusAdapter = paramGson.getAdapter(TypeToken.get(ResponseCode.class));
  }
  
  @Override
  public void write(JsonWriter paramJsonWriter, Object paramObject) throws IOException {
    NpvrQuotaResponse npvrQuotaResponse = (NpvrQuotaResponse) paramObject;
    if (npvrQuotaResponse == null) {
      paramJsonWriter.nullValue();
      return;
    } 
    paramJsonWriter.beginObject();
    // Both quotas are longs and are written even when they are zero. A fresh response therefore
    // serialises as {"totalQuota":0,"occupiedQuota":0}.
    paramJsonWriter.name("totalQuota");
    paramJsonWriter.value(npvrQuotaResponse.totalQuota);
    paramJsonWriter.name("occupiedQuota");
    paramJsonWriter.value(npvrQuotaResponse.occupiedQuota);
    // status and msg are left out when they are null, so their keys are absent rather than null.
    if (npvrQuotaResponse.status != null) {
      paramJsonWriter.name("status");
      this.statusAdapter.write(paramJsonWriter, npvrQuotaResponse.status);
    } 
    if (npvrQuotaResponse.msg != null) {
      paramJsonWriter.name("msg");
      TypeAdapters.STRING.write(paramJsonWriter, npvrQuotaResponse.msg);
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
      NpvrQuotaResponse npvrQuotaResponse = new NpvrQuotaResponse();
      while (paramJsonReader.hasNext()) {
        // Each key is assigned when it is seen, so the order does not matter. If a key is
        // repeated, the last occurrence wins.
        switch (paramJsonReader.nextName()) {
          case "msg":
            npvrQuotaResponse.msg = TypeAdapters.STRING.read(paramJsonReader); 
            break;
          case "status":
            npvrQuotaResponse.status = this.statusAdapter.read(paramJsonReader); 
            break;
          case "totalQuota":
            // The existing value serves as the fallback, so "totalQuota": null on a fresh object
            // leaves it at 0.
            npvrQuotaResponse.totalQuota = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(paramJsonReader, npvrQuotaResponse.totalQuota); 
            break;
          case "occupiedQuota":
            npvrQuotaResponse.occupiedQuota = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(paramJsonReader, npvrQuotaResponse.occupiedQuota); 
            break;
          default:
            paramJsonReader.skipValue();
            break;
        } 
      } 
      paramJsonReader.endObject();
      return npvrQuotaResponse;
    } 
    return null;
  }
}
