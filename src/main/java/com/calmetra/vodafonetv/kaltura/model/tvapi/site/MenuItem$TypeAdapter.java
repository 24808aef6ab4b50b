/*
 * Converts a single menu item JSON object to and from a MenuItem2, covering its IDs, name, URL,
 * culture, page ID, menu type and nested "Children". Children are parsed by the same MenuItem2
 * adapter, so items can nest to any depth. Unknown members are skipped on read. On write, the
 * three int fields are always emitted and the other fields only when non-null.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.site;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import f.l.e.l.d.e.session.MenuItem2;
import f.l.e.l.d.e.session.MenuType;

import java.io.IOException;
import java.util.List;

public final class MenuItem$TypeAdapter extends TypeAdapter {

    /**
     * Shared token that the group adapter and this adapter pass to gson.getAdapter to look up the
     * MenuItem2 adapter.
     */
    public static final TypeToken<MenuItem2> menuItemToken = TypeToken.get(MenuItem2.class);

    public final TypeAdapter<MenuType> menuTypeAdapter;
    public final TypeAdapter<MenuItem2> menuItemAdapter;
    public final TypeAdapter<List<MenuItem2>> childrenAdapter;

    public MenuItem$TypeAdapter(Gson gson) {
        menuTypeAdapter = gson.getAdapter(MenuType$TypeAdapter.menuTypeToken);
        // This constructor runs while Gson is still building the MenuItem2 adapter through the
        // factory. Gson answers this reentrant lookup with a placeholder that forwards to the
        // finished adapter, which is what makes the recursive "Children" list work.
        menuItemAdapter = gson.getAdapter(menuItemToken);
        // Builds the list adapter for "Children" on top of the MenuItem2 adapter obtained just
        // above, so it must come after that assignment.
        childrenAdapter = new KnownTypeAdapters.ListTypeAdapter<>(menuItemAdapter, new KnownTypeAdapters.ListInstantiator<MenuItem2>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and returns null, which also lets a null element inside a
        // "Children" array come back as a null list entry.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // Non-object values are skipped so a malformed item does not stop the surrounding array
        // from being read.
        if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
            jsonReader.skipValue();
            return null;
        }

        jsonReader.beginObject();

        MenuItem2 instance = new MenuItem2();

        while (jsonReader.hasNext()) {
            // Matching is exact and case-sensitive, so "id" or "url" land in the default branch
            // and are skipped.
            switch (jsonReader.nextName()) {
                case "MenuType":
                    instance.menuType = menuTypeAdapter.read(jsonReader);
                    break;
                case "RuleID":
                    instance.ruleId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, instance.ruleId);
                    break;
                case "ID":
                    instance.id = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, instance.id);
                    break;
                case "Children":
                    // Each child object recurses through this same read method via the list
                    // adapter.
                    instance.children = childrenAdapter.read(jsonReader);
                    break;
                case "Name":
                    // Gson's STRING adapter returns null for a JSON null, so Name, URL and Culture
                    // stay null when the server sends null.
                    instance.name = TypeAdapters.STRING.read(jsonReader);
                    break;
                case "URL":
                    instance.url = TypeAdapters.STRING.read(jsonReader);
                    break;
                case "Culture":
                    instance.culture = TypeAdapters.STRING.read(jsonReader);
                    break;
                case "PageID":
                    instance.pageId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, instance.pageId);
                    break;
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
        MenuItem2 instance = (MenuItem2) object;
        if (instance == null) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();

        // "ID" is written first and unconditionally. "PageID" and "RuleID" are likewise always
        // present, so an item with pageId 0 and ruleId 0 still writes both as 0.
        jsonWriter.name("ID");
        jsonWriter.value(instance.id);

        if (instance.name != null) {
            jsonWriter.name("Name");
            TypeAdapters.STRING.write(jsonWriter, instance.name);
        }

        if (instance.url != null) {
            jsonWriter.name("URL");
            TypeAdapters.STRING.write(jsonWriter, instance.url);
        }

        if (instance.menuType != null) {
            jsonWriter.name("MenuType");
            menuTypeAdapter.write(jsonWriter, instance.menuType);
        }

        jsonWriter.name("PageID");
        jsonWriter.value(instance.pageId);

        if (instance.culture != null) {
            jsonWriter.name("Culture");
            TypeAdapters.STRING.write(jsonWriter, instance.culture);
        }

        // A null children list is omitted entirely, while an empty list is written as [].
        if (instance.children != null) {
            jsonWriter.name("Children");
            childrenAdapter.write(jsonWriter, instance.children);
        }

        jsonWriter.name("RuleID");
        jsonWriter.value(instance.ruleId);

        jsonWriter.endObject();
    }
}
