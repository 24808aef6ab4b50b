/*
 * Converts PictureInfo to and from a JSON object with the capitalised keys PicHeight, PicWidth and
 * Url, all held as strings. Each key is written only when its field is non-null. Reading matches
 * keys by hash code and then equals, so matching is case-sensitive and a lower-case "url" is
 * skipped like any unknown key. JSON null or any value that is not an object reads as null.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.model.api.PictureInfo;

import java.io.IOException;

public final class EpgPicture$TypeAdapter extends TypeAdapter {
    public static final TypeToken<PictureInfo> epgPictureToken = TypeToken.get(PictureInfo.class);

    /**
     * No nested adapters are needed, since all three fields are strings.
     */
    public EpgPicture$TypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        PictureInfo value = (PictureInfo) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // Height and width are stored as strings, so a value such as "480" is written as a JSON
        // string, not a number.
        if (value.picHeight != null) {
            out.name("PicHeight");
            TypeAdapters.STRING.write(out, value.picHeight);
        }
        if (value.picWidth != null) {
            out.name("PicWidth");
            TypeAdapters.STRING.write(out, value.picWidth);
        }
        if (value.url != null) {
            out.name("Url");
            TypeAdapters.STRING.write(out, value.url);
        }
        out.endObject();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        JsonToken jsonToken = JsonToken.NULL;
        if (jsonToken != peek) {
            peek = in.peek();
            jsonToken = JsonToken.BEGIN_OBJECT;
            if (peek != jsonToken) {
                in.skipValue();
                return null;
            } else {
                in.beginObject();
                PictureInfo instance = new PictureInfo();
                while (in.hasNext()) {
                    String _name = in.nextName();
                    int index = -1;
                    int hashCode = _name.hashCode();
                    // The nested ifs act as a hash switch over the three names, and when a hash
                    // matches but equals fails, index stays -1.
                    if (hashCode != -692627844) {
                        if (hashCode != -429621455) {
                            if (hashCode == 85327) {
                                if (_name.equals("Url")) {
                                    index = 2;
                                }
                            }
                        } else if (_name.equals("PicHeight")) {
                            index = 0;
                        }
                    } else if (_name.equals("PicWidth")) {
                        index = 1;
                    }
                    // For {"PicWidth": "320", "Url": "u", "Size": 1} this sets picWidth to "320"
                    // and url to "u", and Size goes to the default branch.
                    switch (index) {
                        case 0:
                            // TypeAdapters.STRING also reads a JSON number as its text, so
                            // "PicHeight": 480 becomes "480".
                            instance.picHeight = TypeAdapters.STRING.read(in);
                            break;
                        case 1:
                            instance.picWidth = TypeAdapters.STRING.read(in);
                            break;
                        case 2:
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
