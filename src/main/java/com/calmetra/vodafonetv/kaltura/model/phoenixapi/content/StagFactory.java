/*
 * Gson factory that builds a fresh adapter for KalturaMediaImage or KalturaMediaFile, matched by
 * exact raw class. Subclasses and other types get null, so Gson looks elsewhere.
 */
package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaFile;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaImage;

public final class StagFactory implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    if (rawType == KalturaMediaImage.class) {
      // A new adapter is made on each call; nothing is cached here.
      return (TypeAdapter<T>) new KalturaMediaImage$TypeAdapter(gson);
    }
    if (rawType == KalturaMediaFile.class) {
      return (TypeAdapter<T>) new KalturaMediaFile$TypeAdapter(gson);
    }
    return null;
  }
}
