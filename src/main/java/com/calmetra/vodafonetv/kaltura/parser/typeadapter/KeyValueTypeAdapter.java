/*
 * Converts a ParamMap to and from a JSON array of objects holding a key and a value. Write emits
 * one object per map entry with the names Key and Value, and read accepts those names in any
 * letter case. Read keeps only entries whose key and value are both non-empty. Collecting stops at
 * the first element that is null or not an object, and the rest of the array is skipped.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.session.ParamMap;

import java.io.IOException;
import java.util.Map;

@SuppressWarnings({"ConstantConditions", "EmptyCatchBlock"})
public class KeyValueTypeAdapter extends TypeAdapter<ParamMap> {

    // Public so other adapters can ask Gson for the adapter it holds for ParamMap.
    public static final TypeToken<ParamMap> keyValueTypeToken = TypeToken.get(ParamMap.class);

    @Override
    public void write(final JsonWriter out, final ParamMap value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.beginArray();

            for (final Map.Entry<String, String> entry : value.entrySet()) {
                out.beginObject();

                out.name("Key");
                TypeAdapters.STRING.write(out, entry.getKey());

                out.name("Value");
                TypeAdapters.STRING.write(out, entry.getValue());
                out.endObject();
            }

            out.endArray();
        }
    }

    @Override
    public ParamMap read(final JsonReader in) throws IOException {
        JsonToken token = in.peek();
        ParamMap temp = null;

        if (JsonToken.NULL == token) {
            in.nextNull();
        } else if (JsonToken.BEGIN_ARRAY == token) {
            in.beginArray();

            temp = new ParamMap();

            loop:
            while (in.hasNext()) {
                String key = null;
                String value = null;

                token = in.peek();

                switch (token) {
                    // A null element ends collecting; entries gathered so far are kept and the
                    // trailing elements are skipped below.
                    case NULL:
                        in.nextNull();
                        break loop;

                    case BEGIN_OBJECT:
                        in.beginObject();

                        while (in.hasNext()) {
                            // Lower-casing lets "Key", "key" and "KEY" all match, so the
                            // capitalised names written above read back.
                            final String name = in.nextName().toLowerCase();

                            switch (name) {
                                case "key":
                                    key = TypeAdapters.STRING.read(in);
                                    break;

                                case "value":
                                    value = TypeAdapters.STRING.read(in);
                                    break;

                                default:
                                    in.skipValue();
                                    break;
                            }
                        }
                        in.endObject();

                        // An element such as {"Key":"lang","Value":""} adds nothing, and neither
                        // does one missing either name.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            temp.put(key,
                                     value);
                        }
                        break;

                    default:
                        // A string, number or array element is skipped and also ends collecting.
                        in.skipValue();
                        break loop;
                }
            }
            // Drains whatever follows an early stop so endArray finds the end of the array; after
            // a full pass hasNext is already false and nothing is skipped.
            while (in.hasNext()) {
                in.skipValue();
            }
            in.endArray();
        } else {
            in.skipValue();
        }

        // Null for JSON null or any non-array value; [] gives an empty ParamMap.
        return temp;
    }
}
