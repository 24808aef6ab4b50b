/*
 * Serializes SetAssetProtectionStatusResponse as a JSON object with optional "status" and "msg"
 * keys, and builds it back from one. The status field goes through the ResponseCode adapter
 * fetched from Gson at construction, and msg goes through Gson's built-in string adapter. Reading
 * ignores unknown keys and turns any value that is neither null nor an object into null.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.response.ResponseCode;
import app.response.SetAssetProtectionStatusResponse;

import java.io.IOException;

public final class SetAssetProtectionStatusResponseEntity$TypeAdapter extends TypeAdapter {
    /**
     * Fetched once in the constructor, so every read and write reuses the adapter Gson holds for
     * ResponseCode.
     */
    public final TypeAdapter<ResponseCode> statusAdapter;

    public SetAssetProtectionStatusResponseEntity$TypeAdapter(Gson gson) {
        this.statusAdapter = gson.getAdapter(ResponseCode.class);
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        SetAssetProtectionStatusResponse value = (SetAssetProtectionStatusResponse) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // Null fields are left out of the object instead of being written as null, so a response
        // with both fields null becomes {}.
        if (value.status != null) {
            out.name("status");
            this.statusAdapter.write(out, value.status);
        }
        if (value.msg != null) {
            out.name("msg");
            TypeAdapters.STRING.write(out, value.msg);
        }
        out.endObject();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (JsonToken.NULL != in.peek()) {
            // A string, number, array or boolean here is consumed with skipValue, which leaves the
            // reader after it, and then null is returned.
            if (JsonToken.BEGIN_OBJECT != in.peek()) {
                in.skipValue();
                return null;
            } else {
                in.beginObject();
                SetAssetProtectionStatusResponse instance = new SetAssetProtectionStatusResponse();
                while (in.hasNext()) {
                    String _name = in.nextName();
                    int index = -1;
                    // The hash switch narrows the name and the equals check confirms it, so a
                    // different key that shares a hash code keeps index -1.
                    switch (_name.hashCode()) {
                        case -892481550:
                            if (_name.equals("status")) {
                                index = 0;
                                break;
                            }
                            break;
                        case 108417:
                            if (_name.equals("msg")) {
                                index = 1;
                                break;
                            }
                            break;
                    }
                    switch (index) {
                        case 0:
                            instance.status = this.statusAdapter.read(in);
                            break;
                        case 1:
                            instance.msg = TypeAdapters.STRING.read(in);
                            break;
                        // The whole value of any key other than status and msg is skipped, nested
                        // content included, so parsing resumes at the next key.
                        default:
                            in.skipValue();
                            break;
                    }
                }
                in.endObject();
                return instance;
            }
        }
        // Consumes the null token, which keeps the reader in step with the caller.
        in.nextNull();
        return null;
    }

    static {
        TypeToken.get(SetAssetProtectionStatusResponse.class);
    }
}
