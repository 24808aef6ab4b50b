/*
 * Gson adapter that writes a Properties object as a JSON array of entry objects holding "key",
 * "className" and "value", and reads that array back into a Properties. Because each value carries
 * its runtime class name, non-String values come back with their type, for example an Integer
 * entry is written as {"key":"k","className":"java.lang.Integer","value":5}. ArrayList values are
 * written as arrays of keyless entries and read back recursively, so nested lists keep their
 * element types.
 */
package com.calmetra.vodafonetv.lib.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Set;

/**
 * Properties custom serializer and deserializer
 */
public class PropertiesSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        return deserializeProperties(json, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Any object that is not a Properties makes this cast throw ClassCastException.
        return serializeProperties((Properties) src, context);
    }

    public Properties deserializeProperties(JsonElement json,
                                            JsonDeserializationContext context) {
        // Any failure, such as a non-array input, an entry without a key or an unknown class name,
        // yields null for the whole object rather than a partial result.
        try {
            JsonArray array = json.getAsJsonArray();
            Properties propInfo = new Properties();
            for (JsonElement element : array) {
                JsonObject jsonObject = element.getAsJsonObject();
                String key = jsonObject.get("key").getAsString();

                // The whole entry is passed on, because the value's class is read from the same
                // object as the key.
                Object value = deserializeValue(element, context);
                // Properties rejects a null value, so an entry whose value reads as JSON null
                // throws here and the whole result becomes null; a repeated key keeps the last
                // value.
                propInfo.put(key, value);
            }

            return propInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An ArrayList entry's JSON array value is rebuilt by recursing into each element, which must
     * itself carry className and value or be null; other values are deserialized with the class
     * named in the entry.
     */
    public final Object deserializeValue(JsonElement json, JsonDeserializationContext context) throws ClassNotFoundException {
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement element = jsonObject.get("value");
        // Only the exact name java.util.ArrayList takes the list branch; any other list type is
        // read by Gson as its named class.
        if (element.isJsonArray() && ArrayList.class.getName().equals(jsonObject.get("className").getAsString())) {
            ArrayList<Object> list = new ArrayList<>();
            JsonArray jsonArray = element.getAsJsonArray();
            int n = jsonArray.size();
            for (int i = 0; i < n; i++) {
                JsonElement item = jsonArray.get(i);
                list.add(item.isJsonNull() ? null : deserializeValue(item, context));
            }
            return list;

        } else {
            // An unknown class name throws ClassNotFoundException, which deserializeProperties
            // turns into a null result.
            return context.deserialize(jsonObject.get("value"), Class.forName(jsonObject.get("className").getAsString()));
        }
    }

    public JsonElement serializeProperties(Properties src,
                                           JsonSerializationContext context) {
        if (src == null)
            return null;

        JsonArray array = new JsonArray();
        // A failure while writing ends the loop quietly, and the entries added so far are
        // returned.
        try {
            Set<Object> keys = src.keySet();
            // Entries come out in the Hashtable's key order, not in insertion order.
            for (Object key : keys) {
                Object object = src.get(key);
                JsonObject jsonObject = serializeEntry(String.valueOf(key), object, context);
                // Null values return no entry and are left out of the array.
                if (jsonObject != null) {
                    array.add(jsonObject);
                }
            }

        } catch (Exception e) {
        }
        return array;
    }


    public final JsonObject serializeEntry(String key, Object object, JsonSerializationContext context) {
        if (object == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        Class<?> aClass = object.getClass();

        // List elements are passed a null key, so they carry only className and value.
        if (!TextUtils.isEmpty(key)) {
            jsonObject.add("key", context.serialize(key));
        }
        jsonObject.add("className", context.serialize(aClass.getName()));

        // Only the exact ArrayList class is expanded element by element; subclasses and other
        // lists are serialized by Gson with their runtime class.
        if (aClass == ArrayList.class) {
            JsonArray jsonArray = new JsonArray();
            ArrayList<Object> list = (ArrayList<Object>) object;
            for (Object t : list) {
                JsonObject tObject = serializeEntry(null, t, context);
                // A null list element yields a null entry here, which the reader turns back into
                // a null element.
                jsonArray.add(tObject);
            }
            jsonObject.add("value", jsonArray);

        } else {
            jsonObject.add("value", context.serialize(object));
        }
        return jsonObject;
    }
}
