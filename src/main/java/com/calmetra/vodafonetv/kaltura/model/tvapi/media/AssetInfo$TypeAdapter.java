/*
 * Converts Asset2 objects to and from JSON with snake_case keys, passing nested values to adapters
 * built in the constructor. These are lists of ImageInfo and AssetFile2 built over the adapters
 * Gson returns for their tokens, string-to-string maps for metas and extra_params, and a map from
 * strings to string lists for tags. Reference fields are written only when non-null, while type,
 * start_date and end_date are always written. Reading fills a new Asset2 key by key in any order,
 * skips unknown keys, and returns null for JSON null or any value that is not an object.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import app.model.api.Asset2;
import app.model.api.AssetFile2;
import app.model.api.ImageInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class AssetInfo$TypeAdapter extends TypeAdapter {
    public static final TypeToken<Asset2> assetInfoToken = TypeToken.get(Asset2.class);
    /**
     * Wraps imageAdapter, so each element of images is read and written through it.
     */
    public final TypeAdapter<List<ImageInfo>> imageListAdapter;
    public final TypeAdapter<ImageInfo> imageAdapter;
    public final TypeAdapter<List<AssetFile2>> fileListAdapter;
    public final TypeAdapter<AssetFile2> fileAdapter;
    /**
     * Shared by metas and extra_params, which have the same string-to-string shape.
     */
    public final TypeAdapter<Map<String, String>> metaMapAdapter;
    public final TypeAdapter<List<String>> stringListAdapter;
    /**
     * Each value is a list of strings, so a tag such as {"genre": ["drama", "crime"]} maps one key
     * to several strings.
     */
    public final TypeAdapter<Map<String, List<String>>> tagMapAdapter;

    /**
     * Each wrapper takes the element adapter assigned just above it, and tagMapAdapter takes
     * stringListAdapter, so these assignments must keep their order.
     */
    public AssetInfo$TypeAdapter(Gson gson) {
        this.imageAdapter = gson.getAdapter(AssetInfoImage$TypeAdapter.assetInfoImageToken);
        this.imageListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.imageAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.fileAdapter = gson.getAdapter(AssetInfoFile$TypeAdapter.assetInfoFileToken);
        this.fileListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.fileAdapter, new KnownTypeAdapters.ListInstantiator<>());
        this.metaMapAdapter = new KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, TypeAdapters.STRING, new KnownTypeAdapters.MapInstantiator<>());
        this.stringListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(TypeAdapters.STRING, new KnownTypeAdapters.ListInstantiator<>());
        this.tagMapAdapter = new KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, this.stringListAdapter, new KnownTypeAdapters.MapInstantiator<>());
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        Asset2 value = (Asset2) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        if (value.id != null) {
            out.name("id");
            // id is a boxed Integer and is written only when set, whereas type below is written
            // even when it still holds its default.
            KnownTypeAdapters.INTEGER.write(out, value.id);
        }
        out.name("type");
        out.value(value.type);
        if (value.name != null) {
            out.name("name");
            TypeAdapters.STRING.write(out, value.name);
        }
        if (value.description != null) {
            out.name("description");
            TypeAdapters.STRING.write(out, value.description);
        }
        if (value.images != null) {
            out.name("images");
            this.imageListAdapter.write(out, value.images);
        }
        if (value.files != null) {
            out.name("files");
            this.fileListAdapter.write(out, value.files);
        }
        if (value.metas != null) {
            out.name("metas");
            this.metaMapAdapter.write(out, value.metas);
        }
        if (value.tags != null) {
            out.name("tags");
            this.tagMapAdapter.write(out, value.tags);
        }
        // Both dates are written without a null check, so start_date and end_date appear in every
        // written asset.
        out.name("start_date");
        out.value(value.startDate);
        out.name("end_date");
        out.value(value.endDate);
        if (value.extraParams != null) {
            out.name("extra_params");
            this.metaMapAdapter.write(out, value.extraParams);
        }
        out.endObject();
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The peeks pick among three shapes: JSON null is consumed and yields null, an object is
        // parsed, and anything else is skipped and yields null.
        JsonToken peek = in.peek();
        JsonToken jsonToken = JsonToken.NULL;
        if (peek != jsonToken) {
            peek = in.peek();
            jsonToken = JsonToken.BEGIN_OBJECT;
            if (peek != jsonToken) {
                // skipValue consumes the whole value, arrays included, before control falls
                // through to return null.
                in.skipValue();
            } else {
                in.beginObject();
                Asset2 instance = new Asset2();
                while (in.hasNext()) {
                    int index = -1;
                    // Each known name maps to a slot index, and a name not listed leaves index at
                    // -1 so it reaches the default branch.
                    switch (in.nextName()) {
                        case "description":
                            index = 3;
                            break;
                        case "end_date":
                            index = 10;
                            break;
                        case "extra_params":
                            index = 11;
                            break;
                        case "files":
                            index = 5;
                            break;
                        case "id":
                            index = 0;
                            break;
                        case "images":
                            index = 4;
                            break;
                        case "metas":
                            index = 6;
                            break;
                        case "name":
                            index = 2;
                            break;
                        case "start_date":
                            index = 9;
                            break;
                        case "tags":
                            index = 7;
                            break;
                        case "type":
                            index = 1;
                            break;
                    }
                    // Every occurrence of a key assigns its field again, so when a key repeats,
                    // the last value wins.
                    switch (index) {
                        case 0:
                            instance.id = KnownTypeAdapters.INTEGER.read(in);
                            break;
                        case 1:
                            // The current field value is passed in along with the reader, so PrimitiveIntTypeAdapter.read
                            // can fall back to the existing value.
                            instance.type = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.type);
                            break;
                        case 2:
                            instance.name = TypeAdapters.STRING.read(in);
                            break;
                        case 3:
                            instance.description = TypeAdapters.STRING.read(in);
                            break;
                        case 4:
                            instance.images = this.imageListAdapter.read(in);
                            break;
                        case 5:
                            instance.files = this.fileListAdapter.read(in);
                            break;
                        case 6:
                            instance.metas = this.metaMapAdapter.read(in);
                            break;
                        case 7:
                            instance.tags = this.tagMapAdapter.read(in);
                            break;
                        case 9:
                            // Dates are read the same way as type, and a date key absent from the
                            // input leaves the field as new Asset2() set it.
                            instance.startDate = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, instance.startDate);
                            break;
                        case 10:
                            instance.endDate = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, instance.endDate);
                            break;
                        case 11:
                            // extra_params reuses metaMapAdapter, so its values are read as
                            // strings just like metas.
                            instance.extraParams = this.metaMapAdapter.read(in);
                            break;
                        default:
                            // Unknown keys are skipped together with any nested content, so the
                            // loop resumes at the next name.
                            in.skipValue();
                            break;
                    }
                }
                // endObject consumes the closing brace and leaves the reader at the token after
                // this asset.
                in.endObject();
                return instance;
            }
        } else {
            in.nextNull();
        }
        return null;
    }
}
