/*
 * A Gson factory that returns a KalturaPrice$TypeAdapter only when the requested raw type is
 * exactly ProductPrice, and returns null for every other type so that Gson tries its next factory.
 */
package com.calmetra.vodafonetv.kaltura.model.phoenixapi.productprice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import product.price.ProductPrice;

public final class StagFactory implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (type.getRawType() == ProductPrice.class)
      return (TypeAdapter<T>)new KalturaPrice$TypeAdapter(gson); 
    return null;
  }
}
