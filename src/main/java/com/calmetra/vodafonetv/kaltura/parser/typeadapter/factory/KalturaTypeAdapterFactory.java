/*
 * Supplies Gson with custom type adapters for a fixed set of model classes, used only when the
 * wrapped delegate factory returns no adapter. Gson calls create for each type it needs: the
 * method asks the delegate first, then compares the raw class against seven classes and builds a
 * new adapter instance on each call. Those adapters that need it receive the Gson instance. Any
 * other type yields null, which tells Gson to keep looking through its other factories.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.KalturaBaseAssetInfoTypeAdapter;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.KalturaProductPriceTypeAdapter;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.KeyValueTypeAdapter;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.MediaObjectTypeAdapter;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.PictureTypeAdapter;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.ProgrammeTypeAdapter;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.RecordingTypeAdapter;

import product.price.ProductBase;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.session.ParamMap;
import app.model.api.RecordingProgramme;
import app.model.api.MediaAsset;
import app.model.api.PictureMap;
import app.model.api.Programme;

public class KalturaTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Optional factory consulted first; when it is null, only the class matching below applies.
     */
    public TypeAdapterFactory delegate;

    public KalturaTypeAdapterFactory(TypeAdapterFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<T> result = null;
        // The comparisons below use ==, so subclasses of the listed types do not match. For
        // example, a subclass of Programme gets null here.
        Class<? super T> rawType = type.getRawType();

        if (delegate != null) {
            result = delegate.create(gson, type);
        }
        // A delegate adapter always wins. A delegate that handles MediaAsset, for instance,
        // replaces the MediaObjectTypeAdapter below.
        if (result == null) {
            if (rawType == ParamMap.class) {
                result = (TypeAdapter<T>) new KeyValueTypeAdapter();
            } else if (rawType == PictureMap.class) {
                result = (TypeAdapter<T>) new PictureTypeAdapter();
            }
            else if (rawType == MediaAsset.class) {
                result = (TypeAdapter<T>) new MediaObjectTypeAdapter(gson);
            }
            else if (rawType == RecordingProgramme.class) {
                result = (TypeAdapter<T>) new RecordingTypeAdapter(gson);
            }
            else if (rawType == Programme.class) {
                result = (TypeAdapter<T>) new ProgrammeTypeAdapter(gson);
            }
            else if (rawType == KalturaAsset.class) {
                result = (TypeAdapter<T>) new KalturaBaseAssetInfoTypeAdapter(gson);
            }
            else if (rawType == ProductBase.class) {
                result = (TypeAdapter<T>) new KalturaProductPriceTypeAdapter(gson);
            }
        }
        return result;
    }
}
