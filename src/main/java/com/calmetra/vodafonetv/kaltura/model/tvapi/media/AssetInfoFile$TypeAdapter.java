/*
 * Converts AssetFile2 to and from a JSON object with the keys asset_id, id, type and url. The two
 * numeric ids are always written, and the two strings only when non-null. Reading matches keys by
 * hash code and then equals, fills a new AssetFile2, skips unknown keys, and returns null for JSON
 * null or any value that is not an object.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.AssetFile2;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class AssetInfoFile$TypeAdapter extends TypeAdapter {
    public static final TypeToken<AssetFile2> assetInfoFileToken = TypeToken.get(AssetFile2.class);

    /**
     * No nested adapters are looked up, as every field is an int or a string handled by built-in
     * adapters.
     */
    public AssetInfoFile$TypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        AssetFile2 value = (AssetFile2) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // The ids have no null check, so both keys appear in every written object.
        out.name("asset_id");
        out.value(value.assetId);
        out.name("id");
        out.value(value.id);
        // A null type or url is omitted rather than written as null.
        if (value.type != null) {
            out.name("type");
            TypeAdapters.STRING.write(out, value.type);
        }
        if (value.url != null) {
            out.name("url");
            TypeAdapters.STRING.write(out, value.url);
        }
        out.endObject();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (JsonToken.NULL != peek) {
            // Input that is not an object is skipped whole and produces null instead of an
            // exception.
            if (JsonToken.BEGIN_OBJECT != peek) {
                in.skipValue();
                return null;
            } else {
                in.beginObject();
                AssetFile2 instance = new AssetFile2();
                while (in.hasNext()) {
                    String _name = in.nextName();
                    int index = -1;
                    // Each case pairs a hash constant with the name checked inside it; the equals
                    // call guards against a different key with the same hash, which keeps index
                    // -1.
                    switch (_name.hashCode()) {
                        case -373202742:
                            if (_name.equals("asset_id")) {
                                index = 0;
                                break;
                            }
                            break;
                        case 3355:
                            if (_name.equals("id")) {
                                index = 1;
                                break;
                            }
                            break;
                        case 116079:
                            if (_name.equals("url")) {
                                index = 3;
                                break;
                            }
                            break;
                        case 3575610:
                            if (_name.equals("type")) {
                                index = 2;
                                break;
                            }
                            break;
                    }
                    // For example, {"asset_id": 7, "id": 3, "extra": true} gives assetId 7 and id
                    // 3, and "extra" is skipped by the default branch.
                    switch (index) {
                        case 0:
                            // The current value is passed to PrimitiveIntTypeAdapter.read, so on input it cannot use, the
                            // existing field value can be kept.
                            instance.assetId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.assetId);
                            break;
                        case 1:
                            instance.id = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.id);
                            break;
                        case 2:
                            instance.type = TypeAdapters.STRING.read(in);
                            break;
                        case 3:
                            // TypeAdapters.STRING consumes a JSON null and returns null, so "url":
                            // null leaves url null.
                            instance.url = TypeAdapters.STRING.read(in);
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                }
                // Consumes the closing brace so the caller's reader continues after this object.
                in.endObject();
                return instance;
            }
        }
        in.nextNull();
        return null;
    }
}
