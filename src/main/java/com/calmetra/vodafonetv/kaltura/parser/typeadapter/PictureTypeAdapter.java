/*
 * Converts a PictureMap to and from a JSON array of objects with PicSize and URL, where the size
 * is the map key and the URL its value. Unlike the ParamMap adapter, read matches the names with
 * exact case. Elements with an empty size or URL are dropped. Collecting stops at the first null
 * or non-object element, and the rest of the array is then skipped.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.PictureMap;

import java.io.IOException;
import java.util.Map;

@SuppressWarnings({"ConstantConditions", "rawtypes", "unchecked"})
public class PictureTypeAdapter extends TypeAdapter<PictureMap> {

    // Public so MediaObjectTypeAdapter can request the PictureMap adapter from Gson with it.
    public static final TypeToken<PictureMap> pictureTypeToken = TypeToken.get(PictureMap.class);

    @Override
    public void write(final JsonWriter out, final PictureMap value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.beginArray();

            for (final Map.Entry<String, String> entry : value.entrySet()) {
                out.beginObject();

                out.name("PicSize");
                TypeAdapters.STRING.write(out, entry.getKey());

                out.name("URL");
                TypeAdapters.STRING.write(out, entry.getValue());
                out.endObject();
            }

            out.endArray();
        }
    }

    @Override
    public PictureMap read(final JsonReader in) throws IOException {
        JsonToken token = in.peek();
        PictureMap pictureMap = null;

        if (JsonToken.NULL == token) {
            in.nextNull();
        } else if (JsonToken.BEGIN_ARRAY == token) {
            in.beginArray();

            // Created before the loop, so [] gives an empty map rather than null.
            pictureMap = new PictureMap();

            loop:
            while (in.hasNext()) {
                String size = null;
                String url = null;

                token = in.peek();

                switch (token) {
                    // A null element ends collecting; pictures read so far are kept.
                    case NULL:
                        in.nextNull();
                        break loop;
                    case BEGIN_OBJECT:
                        in.beginObject();

                        while (in.hasNext()) {
                            // Matching is case-sensitive, so "picsize" or "url" fall to the
                            // default branch and are skipped.
                            final String name = in.nextName();
                            switch (name) {
                                case "PicSize":
                                    size = TypeAdapters.STRING.read(in);
                                    break;
                                case "URL":
                                    url = TypeAdapters.STRING.read(in);
                                    break;
                                default:
                                    in.skipValue();
                                    break;
                            }
                        }
                        in.endObject();

                        // For example {"PicSize":"large"} on its own has no URL and adds nothing.
                        if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(url)) {
                            pictureMap.put(size,
                                           url);
                        }
                        break;
                    default:
                        // A string, number or array element is skipped and also ends collecting.
                        in.skipValue();
                        break loop;
                }
            }

            // Skips the remaining elements after an early stop so endArray can close the array.
            while (in.hasNext()) {
                in.skipValue();
            }

            in.endArray();
        } else {
            // Any value that is neither null nor an array is skipped and null returned.
            in.skipValue();
        }

        return pictureMap;
    }
}
