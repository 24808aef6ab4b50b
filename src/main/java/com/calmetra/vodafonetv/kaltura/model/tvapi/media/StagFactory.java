/*
 * Hands Gson one adapter for each of ten model classes, chosen by exact raw type, and returns null
 * for every other type so that Gson moves on to its other factories. The adapters that take a Gson
 * use it to resolve their nested types. When this factory is registered on that Gson, those
 * lookups can come back here.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import app.model.api.PaymentMethod;
import app.model.api.Asset2;
import app.model.api.AssetFile2;
import app.model.api.ImageInfo;
import app.model.api.BaseResponse;
import app.model.api.AssetsResponse;
import app.model.api.ApiStatusCode;
import app.model.api.PictureInfo;
import app.model.api.KeyValuePair;
import app.model.api.FileInfo;

public final class StagFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson __gson, final TypeToken<T> __typeToken) {
        // The checks compare by identity, so a subclass of these classes or a List of them never
        // matches. Lists of assets are built inside SearchAssetsResponseEntity$TypeAdapter
        // instead.
        final Class<? super T> rawType = __typeToken.getRawType();
        // A new adapter is made on each call. Each unchecked cast holds because rawType is exactly
        // the class the returned adapter reads and writes.
        if (rawType == ApiStatusCode.class) return (TypeAdapter<T>) new SearchAssetsResponseStatus$TypeAdapter();
        if (rawType == AssetsResponse.class) return (TypeAdapter<T>) new SearchAssetsResponseEntity$TypeAdapter(__gson);
        if (rawType == PaymentMethod.class) return (TypeAdapter<T>) new PurchaseMethod$TypeAdapter();
        if (rawType == FileInfo.class) return (TypeAdapter<T>) new KalturaFile$TypeAdapter(__gson);
        if (rawType == KeyValuePair.class) return (TypeAdapter<T>) new EpgTag$TypeAdapter(__gson);
        if (rawType == PictureInfo.class) return (TypeAdapter<T>) new EpgPicture$TypeAdapter(__gson);
        if (rawType == BaseResponse.class) return (TypeAdapter<T>) new AssetInfoStatus$TypeAdapter(__gson);
        if (rawType == ImageInfo.class) return (TypeAdapter<T>) new AssetInfoImage$TypeAdapter(__gson);
        if (rawType == AssetFile2.class) return (TypeAdapter<T>) new AssetInfoFile$TypeAdapter(__gson);
        if (rawType == Asset2.class) return (TypeAdapter<T>) new AssetInfo$TypeAdapter(__gson);
        // Returning null tells Gson this factory does not handle the type.
        return null;
    }
}
