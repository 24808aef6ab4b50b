/*
 * Maps ListType values to and from the strings "All", "Watch" and "Purchase" with two static
 * lookup tables used by the write and read methods.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.users;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import api.model.ListType;

import java.io.IOException;
import java.util.HashMap;

public final class ListType$TypeAdapter extends TypeAdapter {

    public static final TypeToken<ListType> listTypeToken = TypeToken.get(ListType.class);

    public static final HashMap<String, ListType> stringToListType;
    public static final HashMap<ListType, String> listTypeToString;

    static {
        // The maps are built once at class load with room for the three entries. Each name in one
        // map must appear as a key in the other so values round-trip.
        stringToListType = new HashMap<>(3);

        stringToListType.put("All", ListType.All);
        stringToListType.put("Watch", ListType.Watch);
        stringToListType.put("Purchase", ListType.Purchase);

        listTypeToString = new HashMap<>(3);

        listTypeToString.put(ListType.All, "All");
        listTypeToString.put(ListType.Watch, "Watch");
        listTypeToString.put(ListType.Purchase, "Purchase");
    }

    @Override
    public void write(JsonWriter jsonWriter, Object object) throws IOException {
        ListType instance = (ListType) object;

        // A null ListType writes JSON null. A constant with no entry in listTypeToString also
        // comes out as null.
        jsonWriter.value(instance == null ? null : listTypeToString.get(instance));
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // A string with no mapping, for example "purchase" in lower case, returns null. A JSON
        // null is consumed beforehand so it never reaches this lookup.
        return stringToListType.get(jsonReader.nextString());
    }

}
