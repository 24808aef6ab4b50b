/*
 * Gson deserializer that turns a JSON array of {"className", "asset"} objects into a LinkedList of
 * AssetInfo, reading each asset as the class named in its entry so that concrete Asset subclasses
 * are rebuilt; it reads the format SearchAssetSerializer writes.
 */
package com.calmetra.vodafonetv.lib.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.model2.AssetInfo;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class SearchAssetDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        return deserializeAssets(json, context);
    }

    public LinkedList deserializeAssets(JsonElement json,
                                        JsonDeserializationContext context) {
        LinkedList assets = new LinkedList();

        // Input that is not a JSON array throws out of this method, since it sits outside the
        // per-element try.
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            // A bad element, such as an unknown class or an asset that is not an Asset, is skipped
            // and the rest are still read.
            try {
                JsonObject jsonObject = element.getAsJsonObject();

                String className = jsonObject.get("className").getAsString();
                Class<?> aClass = Class.forName(className);

                AssetInfo assetInfo = new AssetInfo();
                assetInfo.name = className;
                assetInfo.asset = (Asset) context.deserialize(jsonObject.get("asset"), aClass);
                assets.add(assetInfo);

            } catch (Exception e) {

            }
        }

        return assets;
    }
}
