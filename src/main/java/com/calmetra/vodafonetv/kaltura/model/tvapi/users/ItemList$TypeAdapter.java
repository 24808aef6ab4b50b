/*
 * Converts an item list JSON object to and from an ItemEntry, reading "siteGuid", "listType",
 * "itemType" and the "itemObj" array of ItemOrder entries. The constructor gets the element,
 * list-type and item-type adapters from Gson and wraps the element adapter in a list adapter.
 * Reading fills a new ItemEntry and skips unknown members. Writing emits only the non-null fields.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.users;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import api.model.ItemEntry;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;

import java.io.IOException;
import java.util.List;

public final class ItemList$TypeAdapter extends TypeAdapter {

    public final TypeAdapter<ItemOrder> listItemObjectAdapter;
    public final TypeAdapter<List<ItemOrder>> itemsAdapter;
    public final TypeAdapter<ListType> listTypeAdapter;
    public final TypeAdapter<ItemType> listItemTypeAdapter;

    static {
        TypeToken.get(ItemEntry.class);
    }

    public ItemList$TypeAdapter(Gson gson) {
        listItemObjectAdapter = gson.getAdapter(ListItemObject$TypeAdapter.listItemObjectToken);
        // Wraps the ItemOrder adapter so the "itemObj" JSON array becomes a List of ItemOrder and
        // back again.
        itemsAdapter = new KnownTypeAdapters.ListTypeAdapter<>(listItemObjectAdapter, new KnownTypeAdapters.ListInstantiator<ItemOrder>());
        listTypeAdapter = gson.getAdapter(ListType$TypeAdapter.listTypeToken);
        listItemTypeAdapter = gson.getAdapter(ListItemType$TypeAdapter.listItemTypeToken);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object read(JsonReader jsonReader) throws IOException {
        // The null token must be consumed before returning so the reader advances past it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // A non-object value is skipped whole and produces null instead of throwing.
        if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
            jsonReader.skipValue();
            return null;
        }

        jsonReader.beginObject();

        ItemEntry instance = new ItemEntry();

        while (jsonReader.hasNext()) {
            // Any member not named here, including case variants, is skipped so the next nextName
            // call finds a name.
            switch (jsonReader.nextName()) {
                case "itemType":
                    instance.itemType = listItemTypeAdapter.read(jsonReader);
                    break;
                case "siteGuid":
                    instance.siteGuid = TypeAdapters.STRING.read(jsonReader);
                    break;
                case "listType":
                    instance.listType = listTypeAdapter.read(jsonReader);
                    break;
                case "itemObj":
                    // The JSON key is "itemObj" while the field is itemObjects. Changing either
                    // side here breaks the round trip with the write method.
                    instance.itemObjects = itemsAdapter.read(jsonReader);
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        // Consuming END_OBJECT is required before returning, or the caller's reader stays inside
        // this object.
        jsonReader.endObject();

        return instance;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object object) throws IOException {
        ItemEntry instance = (ItemEntry) object;
        if (instance == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();

        // Every field of ItemEntry is a reference, so an instance with all fields null writes just
        // {}.
        if (instance.siteGuid != null) {
            jsonWriter.name("siteGuid");
            TypeAdapters.STRING.write(jsonWriter, instance.siteGuid);
        }

        if (instance.itemObjects != null) {
            jsonWriter.name("itemObj");
            itemsAdapter.write(jsonWriter, instance.itemObjects);
        }

        if (instance.listType != null) {
            jsonWriter.name("listType");
            listTypeAdapter.write(jsonWriter, instance.listType);
        }

        if (instance.itemType != null) {
            jsonWriter.name("itemType");
            listItemTypeAdapter.write(jsonWriter, instance.itemType);
        }

        jsonWriter.endObject();
    }
}
