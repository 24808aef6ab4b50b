/*
 * Converts AssetsResponse to and from a JSON object with "assets", "total_items" and "status"
 * members. The constructor asks the given Gson for the adapters behind the tokens published by
 * AssetInfo$TypeAdapter and AssetInfoStatus$TypeAdapter, and wraps the asset adapter in stag's
 * list adapter. Nested values are therefore handled by whatever adapters that Gson returns. write
 * omits null members except total_items, and read dispatches by member name, skipping unknown
 * ones.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import app.model.api.Asset2;
import app.model.api.BaseResponse;
import app.model.api.AssetsResponse;

import java.io.IOException;
import java.util.List;

public final class SearchAssetsResponseEntity$TypeAdapter extends TypeAdapter<AssetsResponse> {

    static {
        TypeToken.get(AssetsResponse.class);
    }

    public final TypeAdapter<List<Asset2>> assetsAdapter;

    public final TypeAdapter<Asset2> assetInfoAdapter;

    public final TypeAdapter<BaseResponse> statusAdapter;

    /**
     * Adapters are resolved once per instance rather than on every read or write. Gson caches the
     * adapter it builds for each type, so this usually runs once per Gson.
     */
    public SearchAssetsResponseEntity$TypeAdapter(final Gson __gson) {
        assetInfoAdapter = __gson.getAdapter(AssetInfo$TypeAdapter.assetInfoToken);
        // ListInstantiator supplies the list that each read fills, and every element goes through
        // assetInfoAdapter, so a list element is parsed exactly like a single asset.
        assetsAdapter = new KnownTypeAdapters.ListTypeAdapter<>(assetInfoAdapter, new KnownTypeAdapters.ListInstantiator<>());
        statusAdapter =
                __gson.getAdapter(AssetInfoStatus$TypeAdapter.assetInfoStatusToken);
    }

    @Override
    public void write(final JsonWriter __out, final AssetsResponse _assetsResponse) throws IOException {
        if (_assetsResponse == null) {
            __out.nullValue();
            return;
        }
        __out.beginObject();
        if (_assetsResponse.assets != null) {
            __out.name("assets");
            assetsAdapter.write(__out, _assetsResponse.assets);
        }
        // total_items is always written, even when 0, unlike assets and status, which are dropped
        // when null.
        __out.name("total_items");
        __out.value(_assetsResponse.totalItems);
        if (_assetsResponse.status != null) {
            __out.name("status");
            statusAdapter.write(__out, _assetsResponse.status);
        }
        __out.endObject();
    }

    @Override
    public AssetsResponse read(final JsonReader __in) throws IOException {
        AssetsResponse _assetsResponse = null;
        final JsonToken firstToken = __in.peek();
        if (JsonToken.NULL == firstToken) {
            __in.nextNull();
        } else if (JsonToken.BEGIN_OBJECT != firstToken) {
            __in.skipValue();
        } else {
            __in.beginObject();
            _assetsResponse = new AssetsResponse();
            while (__in.hasNext()) {
                final String nextName = __in.nextName();
                int fieldIndex = -1;
                // Each case picks a candidate name by hash and equals confirms it, so an unknown
                // name that shares a hash still keeps index -1.
                switch(nextName.hashCode()) {
                    case -892481550:
                        if (nextName.equals("status")) {
                            fieldIndex = 2;
                        }
                    break;
                    case -402087163:
                        if (nextName.equals("total_items")) {
                            fieldIndex = 1;
                        }
                    break;
                    case -1408207997:
                        if (nextName.equals("assets")) {
                            fieldIndex = 0;
                        }
                        break;
                }
                switch (fieldIndex) {
                    case 0: {
                        // The whole JSON array is consumed here by the list adapter, element by
                        // element.
                        _assetsResponse.assets = assetsAdapter.read(__in);
                        break;
                    }
                    case 1: {
                        // PrimitiveIntTypeAdapter.read also receives the current totalItems value along with the reader.
                        _assetsResponse.totalItems = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(__in, _assetsResponse.totalItems);
                        break;
                    }
                    case 2: {
                        _assetsResponse.status = statusAdapter.read(__in);
                        break;
                    }
                    // Any other member, including one whose name differs only in case, is skipped
                    // whole so parsing stays on the next name.
                    default: {
                        __in.skipValue();
                        break;
                    }
                }
            }
            // Closing the object is required before returning, or the outer reader stays
            // positioned inside it.
            __in.endObject();
        }
        return _assetsResponse;
    }
}
