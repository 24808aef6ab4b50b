/*
 * Converts ImageInfo to and from a JSON object with the keys ratio, width, height and url. Width
 * and height are written on every call, while ratio and url are written only when non-null.
 * Reading switches on the key string, fills a new ImageInfo, skips unknown keys, and returns null
 * for JSON null or any value that is not an object.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.ImageInfo;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class AssetInfoImage$TypeAdapter extends TypeAdapter {
    public static final TypeToken<ImageInfo> assetInfoImageToken = TypeToken.get(ImageInfo.class);

    /**
     * No nested adapters are looked up, since each field uses a built-in string or int adapter.
     */
    public AssetInfoImage$TypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        ImageInfo value = (ImageInfo) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // A null ratio or url drops that key entirely, so a written object has between two and
        // four keys.
        if (value.ratio != null) {
            out.name("ratio");
            TypeAdapters.STRING.write(out, value.ratio);
        }
        out.name("width");
        // width and height are written unconditionally, even when the image never set them.
        out.value(value.width);
        out.name("height");
        out.value(value.height);
        if (value.url != null) {
            out.name("url");
            TypeAdapters.STRING.write(out, value.url);
        }
        out.endObject();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (JsonToken.NULL != peek) {
            peek = in.peek();
            JsonToken jsonToken = JsonToken.BEGIN_OBJECT;
            // Any value other than an object, such as an array of images, is skipped and reads as
            // null.
            if (peek != jsonToken) {
                in.skipValue();
                return null;
            } else {
                in.beginObject();
                ImageInfo instance = new ImageInfo();
                while (in.hasNext()) {
                    int index = -1;
                    // The string switch leaves index at -1 for names outside the four known keys,
                    // which sends them to the default branch.
                    switch (in.nextName()) {
                        case "height":
                            index = 2;
                            break;
                        case "ratio":
                            index = 0;
                            break;
                        case "url":
                            index = 3;
                            break;
                        case "width":
                            index = 1;
                            break;
                    }
                    switch (index) {
                        case 0:
                            instance.ratio = TypeAdapters.STRING.read(in);
                            break;
                        case 1:
                            // The existing width is passed to PrimitiveIntTypeAdapter.read, so the field can keep its
                            // previous value.
                            instance.width = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.width);
                            break;
                        case 2:
                            // height is read like width; for example, {"width": 640, "height":
                            // 360, "ratio": "16x9"} yields width 640, height 360 and ratio "16x9",
                            // and url stays null.
                            instance.height = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.height);
                            break;
                        case 3:
                            instance.url = TypeAdapters.STRING.read(in);
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                }
                in.endObject();
                return instance;
            }
        }
        // Only JSON null reaches this point, and it is consumed before null is returned.
        in.nextNull();
        return null;
    }
}
