/*
 * Converts a JSON object whose values each wrap an "objects" array into a KalturaStringListMap.
 * Each key maps to the list of "value" strings taken from that array's items. Null or non-object
 * input gives an empty map.
 */
package com.calmetra.vodafonetv.kaltura.parser.deserializer;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaStringListMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KalturaValueArrayDeserializer implements JsonDeserializer {

    public KalturaStringListMap deserializeValueArrays(JsonElement json) {
        HashMap<String, List<String>> map = new HashMap<>();
        if ((json != null) && (json.isJsonObject()) ) {
            JsonObject jobject = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jobject.entrySet()) {
                // Each entry value must itself be a JSON object, or getAsJsonObject throws. A
                // missing or non-array "objects" leaves that key out of the map entirely.
                JsonElement value_obj = entry.getValue().getAsJsonObject().get("objects");
                if (value_obj != null && value_obj.isJsonArray()) {
                    JsonArray jarray_ = value_obj.getAsJsonArray();
                    List<String> arraylist = new ArrayList<>();
                    for (JsonElement jelement_ : jarray_) {
                        // Every array item must be an object holding a "value". Empty strings are
                        // dropped, so {"objects":[{"value":"a"},{"value":""}]} yields ["a"].
                        String string = jelement_.getAsJsonObject().get("value").getAsString();
                        if (!TextUtils.isEmpty(string)) {
                            arraylist.add(string);
                        }
                    }
                    // A key whose array is empty, or held only empty strings, still maps to an
                    // empty list.
                    map.put(entry.getKey(), arraylist);
                }
            }
        }
        return new KalturaStringListMap(map);
    }

    @Override
    public Object deserialize(JsonElement json, Type t, JsonDeserializationContext context) {
        return deserializeValueArrays(json);
    }
}
