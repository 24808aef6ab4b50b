/*
 * Converts a menu group JSON object to and from a MenuGroup with Gson's streaming API, handling
 * its "ID", "MenuItems" and "Type" members. The constructor gets the item and menu-type adapters
 * from the Gson instance and wraps the item adapter in a list adapter. Reading fills a fresh
 * MenuGroup field by field. Writing emits the same member names back.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.site;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import f.l.e.l.d.e.session.MenuGroup;
import f.l.e.l.d.e.session.MenuItem2;
import f.l.e.l.d.e.session.MenuType;

import java.io.IOException;
import java.util.List;

public final class GetMenuResponseEntity$TypeAdapter extends TypeAdapter {

    public final TypeAdapter<MenuItem2> menuItemAdapter;
    /**
     * Turns the "MenuItems" JSON array into a List of MenuItem2 by running each element through
     * menuItemAdapter, and writes a list back the same way.
     */
    public final TypeAdapter<List<MenuItem2>> menuItemsAdapter;
    public final TypeAdapter<MenuType> menuTypeAdapter;

    static {
        TypeToken.get(MenuGroup.class);
    }

    public GetMenuResponseEntity$TypeAdapter(Gson gson) {
        // These adapters come from gson.getAdapter, so any registered factory, such as the site
        // StagFactory, decides which adapter handles each type.
        menuItemAdapter = gson.getAdapter(MenuItem$TypeAdapter.menuItemToken);
        menuItemsAdapter = new KnownTypeAdapters.ListTypeAdapter<>(menuItemAdapter, new KnownTypeAdapters.ListInstantiator<MenuItem2>());
        menuTypeAdapter = gson.getAdapter(MenuType$TypeAdapter.menuTypeToken);

    }

    @Override
    @SuppressWarnings("unchecked")
    public Object read(JsonReader jsonReader) throws IOException {
        // A JSON null must be consumed with nextNull before returning, or the enclosing reader
        // would still sit on the null token.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // Any token that is not an object, for example an array or a number, is skipped whole and
        // yields null rather than an exception.
        if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
            jsonReader.skipValue();
            return null;
        }

        jsonReader.beginObject();

        MenuGroup instance = new MenuGroup();

        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();
            // Dispatch on the field name's hash, then confirm with equals.
            switch (name.hashCode()) {
                case 2622298:
                    if (name.equals("Type")) {
                        instance.menuType = menuTypeAdapter.read(jsonReader);
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                case 456885633:
                    if (name.equals("MenuItems")) {
                        instance.menuItems = menuItemsAdapter.read(jsonReader);
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                case 2331:
                    if (name.equals("ID")) {
                        // An absent "ID" member leaves menuId at whatever value the new MenuGroup
                        // started with.
                        instance.menuId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, instance.menuId);
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        // Consuming END_OBJECT here lets the caller, such as a list adapter, carry on with the
        // next element.
        jsonReader.endObject();

        return instance;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object object) throws IOException {
        MenuGroup instance = (MenuGroup) object;
        if (instance == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();

        // "ID" is always written because it is a primitive, so a group with menuId 0 still emits
        // "ID": 0. The two reference fields are written only when non-null.
        jsonWriter.name("ID");
        jsonWriter.value(instance.menuId);

        if (instance.menuItems != null) {
            jsonWriter.name("MenuItems");
            menuItemsAdapter.write(jsonWriter, instance.menuItems);
        }

        if (instance.menuType != null) {
            jsonWriter.name("Type");
            menuTypeAdapter.write(jsonWriter, instance.menuType);
        }

        jsonWriter.endObject();
    }
}
