/*
 * Converts BaseResponse to and from a JSON object with optional "code" and "message" keys. The
 * code field is handled by the ApiStatusCode adapter that Gson provides for the token exposed by
 * SearchAssetsResponseStatus$TypeAdapter; this adapter is fetched once in the constructor. The
 * message field uses Gson's string adapter. Reading skips unknown keys and returns null for JSON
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

import app.model.api.ApiStatusCode;
import app.model.api.BaseResponse;

import java.io.IOException;

public final class AssetInfoStatus$TypeAdapter extends TypeAdapter {
    public static final TypeToken<BaseResponse> assetInfoStatusToken = TypeToken.get(BaseResponse.class);
    /**
     * Shared by read and write, so both directions agree on how a status code is represented.
     */
    public final TypeAdapter<ApiStatusCode> statusAdapter;

    public AssetInfoStatus$TypeAdapter(Gson gson) {
        this.statusAdapter = gson.getAdapter(SearchAssetsResponseStatus$TypeAdapter.typeToken);
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        BaseResponse value = (BaseResponse) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // Null fields are omitted, so a BaseResponse with neither field set serializes as {}.
        if (value.code != null) {
            out.name("code");
            this.statusAdapter.write(out, value.code);
        }
        if (value.message != null) {
            out.name("message");
            TypeAdapters.STRING.write(out, value.message);
        }
        out.endObject();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        JsonToken jsonToken = JsonToken.NULL;
        if (jsonToken != peek) {
            peek = in.peek();
            jsonToken = JsonToken.BEGIN_OBJECT;
            // A value that is not an object, such as a bare string, is skipped whole and turned
            // into null rather than an error.
            if (peek != jsonToken) {
                in.skipValue();
                return null;
            } else {
                in.beginObject();
                BaseResponse instance = new BaseResponse();
                while (in.hasNext()) {
                    String _name = in.nextName();
                    int index = -1;
                    // The hash switch is followed by an equals check, so a different key with a
                    // matching hash keeps index -1 and is skipped.
                    switch (_name.hashCode()) {
                        case 3059181:
                            if (_name.equals("code")) {
                                index = 0;
                                break;
                            }
                            break;
                        case 954925063:
                            if (_name.equals("message")) {
                                index = 1;
                                break;
                            }
                            break;
                    }
                    switch (index) {
                        case 0:
                            // If "code" appears more than once, each read overwrites the previous
                            // one, so the last occurrence wins.
                            instance.code = this.statusAdapter.read(in);
                            break;
                        case 1:
                            instance.message = TypeAdapters.STRING.read(in);
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                }
                in.endObject();
                return instance;
            }
        }
        // Consumes the JSON null token before returning null, which keeps the reader in step.
        in.nextNull();
        return null;
    }
}
