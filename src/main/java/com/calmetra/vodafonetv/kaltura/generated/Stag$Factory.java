/*
 * Gson factory that routes each type request to one of six per-package adapter factories, chosen
 * by the package of the requested raw type. create looks that package up in indexByName. On a miss
 * it registers the packages of six known classes one by one, resuming after those already
 * registered, until one matches. factoryAt builds each sub-factory on first use and caches it in
 * factories. create touches both structures only inside synchronized(this).
 */
package com.calmetra.vodafonetv.kaltura.generated;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.kaltura.model.tvapi.users.StagFactory;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaImage;
import product.price.ProductPrice;
import app.response.PriceReason;
import app.model.api.AssetsResponse;
import f.l.e.l.d.e.session.MenuType;
import api.model.ListType;

import java.util.HashMap;

public class Stag$Factory implements TypeAdapterFactory {
  /**
   * Maps a package name to its factory index; its size also tells create how many known packages
   * have been registered so far.
   */
  public final HashMap<String,Integer> indexByName = new HashMap<String,Integer>(6);

  public final TypeAdapterFactory[] factories = new TypeAdapterFactory[6];

  /**
   * Cuts at the last dot: "a.b.C" and the nested "a.b.C$D" both give "a.b", while a name with no
   * dot gives null.
   */
  public static <T> String packageOf(Class<T> type) {
    String name = type.getName();
    int packageEnd = name.lastIndexOf('.');
    return packageEnd == -1 ? null : name.substring(0, packageEnd);
  }

  public final TypeAdapterFactory factoryAt(int i) {
    // An index outside 0–5 throws here on the array access, before the switch is reached.
    TypeAdapterFactory factory = factories[i];
    if (factory == null) {
      switch (i) {
        case 0:
          factory = new com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.StagFactory();
          break;
        case 1:
          factory = new com.calmetra.vodafonetv.kaltura.model.phoenixapi.productprice.StagFactory();
          break;
        case 2:
          factory = new com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess.StagFactory();
          break;
        case 3:
          factory = new com.calmetra.vodafonetv.kaltura.model.tvapi.media.StagFactory();
          break;
        case 4:
          factory = new com.calmetra.vodafonetv.kaltura.model.tvapi.site.StagFactory();
          break;
        case 5:
          factory = new StagFactory();
          break;
      }
      factories[i] = factory;
    }
    return factory;
  }

  public final TypeAdapterFactory registerFactory(Class<?> type, String targetPackage, int model) {
    String otherPackage = Stag$Factory.packageOf(type);
    // Recorded even when it does not match, so a later request for that package hits the map
    // without scanning again.
    indexByName.put(otherPackage, model);
    if (targetPackage.equals(otherPackage)) {
      return factoryAt(model);
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    String packageName = Stag$Factory.packageOf(type.getRawType());
    if (packageName == null) return null;

    TypeAdapterFactory factory = null;
    synchronized (this) {
      Integer integer = indexByName.get(packageName);
      if (integer != null) {
        factory = factoryAt(integer);
      } else {
        // Registers the known packages in order, starting after those already registered
        switch (indexByName.size()) {
          // Example: with two entries stored, a request for AssetsResponse's package registers
          // PriceReason's package at index 2 with no match, falls through, registers
          // AssetsResponse's package at 3 and returns factoryAt(3). Once all six are stored, size
          // 6 matches no case and unknown packages get null.
          case 0:
            factory = registerFactory(KalturaMediaImage.class, packageName, 0);
            if (factory != null) break;
          case 1:
            factory = registerFactory(ProductPrice.class, packageName, 1);
            if (factory != null) break;
          case 2:
            factory = registerFactory(PriceReason.class, packageName, 2);
            if (factory != null) break;
          case 3:
            factory = registerFactory(AssetsResponse.class, packageName, 3);
            if (factory != null) break;
          case 4:
            factory = registerFactory(MenuType.class, packageName, 4);
            if (factory != null) break;
          case 5:
            factory = registerFactory(ListType.class, packageName, 5);
            if (factory != null) break;
        }
      }
    }

    // A matching sub-factory can still return null for a type it does not handle, which tells Gson
    // to try its other factories.
    return factory != null ? factory.create(gson, type) : null;
  }
}
