/*
 * Maps ItemType values to and from the strings "All" and "Media" through a pair of static lookup
 * tables.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.users;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import api.model.ItemType;

import java.io.IOException;
import java.util.HashMap;

public final class ListItemType$TypeAdapter extends TypeAdapter {

    public static final TypeToken<ItemType> listItemTypeToken = TypeToken.get(ItemType.class);

    public static final HashMap<String, ItemType> stringToListItemType;
    public static final HashMap<ItemType, String> listItemTypeToString;

    static {
        // Both maps are filled once when the class loads and must mirror each other for a written
        // value to read back as the same constant.
        stringToListItemType = new HashMap<>(2);

        stringToListItemType.put("All", ItemType.All);
        stringToListItemType.put("Media", ItemType.Media);

        listItemTypeToString = new HashMap<>(2);

        listItemTypeToString.put(ItemType.All, "All");
        listItemTypeToString.put(ItemType.Media, "Media");
    }

    public ListItemType$TypeAdapter() {
    }

    @Override
    public void write(JsonWriter jsonWriter, Object object) throws IOException {
        ItemType instance = (ItemType) object;
        // A null ItemType, or one missing from the map, is written as JSON null.
        jsonWriter.value(instance == null ? null : listItemTypeToString.get(instance));
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // Lookup is case-sensitive, so "media" or any other unknown string returns null rather
        // than failing.
        return stringToListItemType.get(jsonReader.nextString());
    }
}
