/*
 * Gson serializer that writes a LinkedList of AssetInfo as a JSON array of {"asset", "className"}
 * objects, serializing each asset as the class whose name is stored in the AssetInfo so that
 * subclass fields are included and SearchAssetDeserializer can rebuild the same type.
 */
package com.calmetra.vodafonetv.lib.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.model2.AssetInfo;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class SearchAssetSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return serializeAssets((LinkedList) src, context);
    }

    public JsonElement serializeAssets(LinkedList src,
                                       JsonSerializationContext context) {
        if (src == null)
            return null;

        JsonArray array = new JsonArray();
        // One try covers the whole loop, so the first entry that fails, for example through an
        // unknown or null class name, ends the array and only earlier entries are kept.
        try {
            for (AssetInfo assetInfo : (LinkedList<AssetInfo>) src) {
                JsonObject jsonObject = new JsonObject();
                Class<?> aClass = Class.forName(assetInfo.name);

                jsonObject.add("asset", context.serialize(assetInfo.asset, aClass));
                jsonObject.add("className", context.serialize(assetInfo.name));
                array.add(jsonObject);
            }

        } catch (Exception e) {

        }
        return array;
    }
}
