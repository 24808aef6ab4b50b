/*
 * Converts an ItemOrder to and from a JSON object holding two integers, "item" and "orderNum".
 * Reading dispatches on each member name's hash and confirms with equals. Writing always emits
 * both numbers.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.users;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;
import api.model.ItemOrder;

import java.io.IOException;

public final class ListItemObject$TypeAdapter extends TypeAdapter {

    public static final TypeToken<ItemOrder> listItemObjectToken = TypeToken.get(ItemOrder.class);

    public ListItemObject$TypeAdapter(Gson gson) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and gives null, so a null inside the "itemObj" array becomes a
        // null list entry.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // Non-object values, such as a bare number in the array, are skipped and yield null.
        if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
            jsonReader.skipValue();
            return null;
        }

        jsonReader.beginObject();

        ItemOrder instance = new ItemOrder();

        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            // Dispatch on the field name's hash, then confirm with equals.
            switch (name.hashCode()) {
                case 1234288984:
                    if (name.equals("orderNum")) {
                        // Only an exact "orderNum" reaches this read. A different name with the
                        // same hash takes the else branch and is skipped.
                        instance.orderNum = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, instance.orderNum);
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                case 3242771:
                    if (name.equals("item")) {
                        instance.item = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, instance.item);
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                // Unknown members are skipped whole, nested objects included, keeping the reader
                // positioned at the next name.
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return instance;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object object) throws IOException {
        ItemOrder instance = (ItemOrder) object;
        if (instance == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();

        // Both ints are written even when zero, so a default ItemOrder serializes as
        // {"item":0,"orderNum":0}.
        jsonWriter.name("item");
        jsonWriter.value(instance.item);

        jsonWriter.name("orderNum");
        jsonWriter.value(instance.orderNum);

        jsonWriter.endObject();
    }
}
