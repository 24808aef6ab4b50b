/*
 * Maps MenuType values to and from the string codes "1" and "2" using two lookup tables filled
 * once in a static block. Writing emits the code for a value, and reading turns a code back into
 * the value.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.site;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import f.l.e.l.d.e.session.MenuType;

import java.io.IOException;
import java.util.HashMap;

public final class MenuType$TypeAdapter extends TypeAdapter {

    public static final TypeToken<MenuType> menuTypeToken = TypeToken.get(MenuType.class);

    public static final HashMap<String, MenuType> stringToMenuType;
    public static final HashMap<MenuType, String> menuTypeToString;

    static {
        // The two maps must stay mirror images, each key in one being the value in the other, or a
        // written value would not read back as the same constant.
        stringToMenuType = new HashMap<>(2);

        stringToMenuType.put("1", MenuType.MENU);
        stringToMenuType.put("2", MenuType.FOOTER);

        menuTypeToString = new HashMap<>(2);

        menuTypeToString.put(MenuType.MENU, "1");
        menuTypeToString.put(MenuType.FOOTER, "2");
    }

    @Override
    public void write(JsonWriter jsonWriter, Object object) throws IOException {
        MenuType instance = (MenuType) object;
        // A null MenuType, or a constant with no entry in the map, produces a null string, which
        // JsonWriter writes as JSON null.
        jsonWriter.value(instance == null ? null : menuTypeToString.get(instance));
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // nextString also accepts a JSON number, so both "1" and 1 map to MENU. Any code not in
        // the map, such as "3", returns null.
        return stringToMenuType.get(jsonReader.nextString());
    }
}
