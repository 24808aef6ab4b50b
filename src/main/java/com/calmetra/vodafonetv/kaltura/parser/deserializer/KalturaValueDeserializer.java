/*
 * Flattens a JSON object of {"value": ...} wrappers into a KalturaMetaMap from each key to its
 * value as a string. Null or non-object input gives an empty map.
 */
package com.calmetra.vodafonetv.kaltura.parser.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMetaMap;

import java.lang.reflect.Type;
import java.util.HashMap;

public class KalturaValueDeserializer implements JsonDeserializer {

    public KalturaMetaMap deserializeValues(JsonElement json) {
        HashMap<String, String> map = new HashMap<>();
        if ((json != null) && (json.isJsonObject()) ) {
            JsonObject jobject = json.getAsJsonObject();
            for (HashMap.Entry<String, JsonElement> entry : jobject.entrySet()) {
                JsonObject value_obj = entry.getValue().getAsJsonObject();
                // Each entry must be an object with a "value" field. Non-string primitives become
                // text, so {"Rating":{"value":7}} maps Rating to "7".
                map.put(entry.getKey(), value_obj.get("value").getAsString());
            }
        }
        return new KalturaMetaMap(map);
    }

    @Override
    public Object deserialize(JsonElement json, Type t, JsonDeserializationContext context) {
        return deserializeValues(json);
    }
}
