/*
 * Converts KeyValuePair objects to and from JSON objects with "Key" and "Value" string members.
 * write emits only the members that are non-null. read walks the object's members, fills a fresh
 * KeyValuePair and skips any other member, so extra fields in the input are tolerated. Both fields
 * go through Gson's built-in string adapter, so the constructor looks up no other adapters.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.KeyValuePair;

import java.io.IOException;

public final class EpgTag$TypeAdapter extends TypeAdapter<KeyValuePair> {

    public static final TypeToken<KeyValuePair> typeToken = TypeToken.get(KeyValuePair.class);

    public EpgTag$TypeAdapter(final Gson __gson) {
    }


    @Override
    public void write(final JsonWriter __out, final KeyValuePair keyValuePair) throws IOException {
        // A null pair is written as JSON null, not as an empty object.
        if (keyValuePair == null) {
            __out.nullValue();
            return;
        }
        __out.beginObject();
        // A null key is left out rather than written as JSON null, so a pair with both fields null
        // becomes {} and reads back as a pair with both fields null.
        if (keyValuePair.key != null) {
            __out.name("Key");
            TypeAdapters.STRING.write(__out, keyValuePair.key);
        }
        if (keyValuePair.value != null) {
            __out.name("Value");
            TypeAdapters.STRING.write(__out, keyValuePair.value);
        }
        __out.endObject();
    }

    @Override
    public KeyValuePair read(final JsonReader __in) throws IOException {
        KeyValuePair keyValuePair = null;
        // A JSON null gives a null result. Any other non-object value, such as a string or an
        // array, is consumed whole by skipValue and also gives null, so the enclosing parser
        // resumes after it.
        final JsonToken firstToken = __in.peek();
        if (JsonToken.NULL == firstToken) {
            __in.nextNull();
        } else if (JsonToken.BEGIN_OBJECT != firstToken) {
            __in.skipValue();
        } else {
            __in.beginObject();
            keyValuePair = new KeyValuePair();
            while (__in.hasNext()) {
                final String nextName = __in.nextName();
                int fieldIndex = -1;
                // The hash case only picks a candidate name and equals confirms it, so another
                // name with the same hash keeps index -1 and is skipped. Matching is
                // case-sensitive, so "key" is skipped too.
                switch(nextName.hashCode()) {
                    case 75327:
                        if (nextName.equals("Key")) {
                            fieldIndex = 0;
                        }
                    break;
                    case 82420049:
                        if (nextName.equals("Value")) {
                            fieldIndex = 1;
                        }
                        break;
                }
                // If a member appears twice, the later value overwrites the earlier one.
                switch (fieldIndex) {
                    case 0: {
                        keyValuePair.key = TypeAdapters.STRING.read(__in);
                        break;
                    }
                    case 1: {
                        keyValuePair.value = TypeAdapters.STRING.read(__in);
                        break;
                    }
                    default: {
                        __in.skipValue();
                        break;
                    }
                }
            }
            __in.endObject();
        }
        return keyValuePair;
    }
}
