/*
 * Maps a MediaAsset to and from a JSON object with capitalised keys such as MediaID and MediaName.
 * Nested values go through delegates fetched from Gson in the constructor: the ParamMap adapter
 * for Tags, Metas and ExternalIDs, a list adapter around the KalturaFile adapter for Files, and
 * the PictureMap adapter for Pictures. Write always emits MediaID and MediaTypeID and leaves out
 * other fields that are null. Read fills a new MediaAsset from whichever known keys appear, in any
 * order, and skips the rest.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;
import com.calmetra.vodafonetv.kaltura.model.tvapi.media.KalturaFile$TypeAdapter;

import app.session.ParamMap;
import app.model.api.FileInfo;
import app.model.api.MediaAsset;
import app.model.api.PictureMap;

import java.io.IOException;
import java.util.List;

@SuppressWarnings({"EmptyCatchBlock", "ConstantConditions"})
public class MediaObjectTypeAdapter extends TypeAdapter<MediaAsset> {

    // One instance serves Tags, Metas and ExternalIDs, so all three use the same array form.
    public final TypeAdapter<ParamMap> keyValueAdapter;
    public final TypeAdapter<List<FileInfo>> filesAdapter;
    public final TypeAdapter<PictureMap> pictureAdapter;

    // The token for MediaAsset is resolved once on class load; the result is not kept.
    static {
        TypeToken.get(MediaAsset.class);
    }

    public MediaObjectTypeAdapter(final Gson gson) {
        keyValueAdapter = gson.getAdapter(KeyValueTypeAdapter.keyValueTypeToken);
        // Files is a JSON array whose elements each pass through the KalturaFile adapter obtained
        // from Gson.
        filesAdapter = new KnownTypeAdapters.ListTypeAdapter<>(gson.getAdapter(KalturaFile$TypeAdapter.typeToken),
                                                               new KnownTypeAdapters.ListInstantiator<>());
        // Whatever adapter this Gson holds for pictureTypeToken handles Pictures, so its behaviour
        // follows that registration.
        pictureAdapter = gson.getAdapter(PictureTypeAdapter.pictureTypeToken);
    }

    @Override
    public void write(final JsonWriter out, final MediaAsset value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.beginObject();
            // MediaID and MediaTypeID are written unconditionally. The other fields are named only
            // when non-null, so an absent field stays absent in the output rather than becoming
            // JSON null.
            out.name("MediaID");
            out.value(value.mediaId);

            if (value.mediaName != null) {
                out.name("MediaName");
                TypeAdapters.STRING.write(out, value.mediaName);
            }

            out.name("MediaTypeID");
            out.value(value.mediaTypeId);

            if (value.description != null) {
                out.name("Description");
                TypeAdapters.STRING.write(out, value.description);
            }

            if (value.catalogEndDate != null) {
                out.name("CatalogEndDate");
                TypeAdapters.STRING.write(out, value.catalogEndDate);
            }

            if (value.tags != null) {
                out.name("Tags");
                keyValueAdapter.write(out, value.tags);
            }

            if (value.metas != null) {
                out.name("Metas");
                keyValueAdapter.write(out, value.metas);
            }

            if (value.files != null) {
                out.name("Files");
                filesAdapter.write(out, value.files);
            }

            if (value.pictures != null) {
                out.name("Pictures");
                pictureAdapter.write(out, value.pictures);
            }

            if (value.externalIds != null) {
                out.name("ExternalIDs");
                keyValueAdapter.write(out, value.externalIds);
            }

            out.endObject();
        }
    }

    @Override
    public MediaAsset read(final JsonReader in) throws IOException {
        JsonToken token = in.peek();
        MediaAsset asset = null;

        if (JsonToken.NULL == token) {
            in.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == token) {
            in.beginObject();

            // A new asset is created only for an object token; null or any other token gives back
            // null.
            asset = new MediaAsset();

            while (in.hasNext()) {
                final String name = in.nextName();

                switch (name) {
                    case "MediaID":
                        try {
                            // The current field value is passed as the default. A
                            // JsonSyntaxException from a malformed value is caught and that value
                            // skipped, so the field is not assigned and parsing goes on with the
                            // next name.
                            asset.mediaId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, asset.mediaId);
                        } catch (JsonSyntaxException ignore) {
                            in.skipValue();
                        }
                        break;

                    case "MediaName":
                        asset.mediaName = TypeAdapters.STRING.read(in);
                        break;

                    case "MediaTypeID": {
                        try {
                            // Same handling as MediaID: a malformed value is skipped and the field
                            // is not assigned.
                            asset.mediaTypeId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, asset.mediaTypeId);
                        } catch (JsonSyntaxException ignore) {
                            in.skipValue();
                        }
                        break;
                    }

                    case "Description":
                        asset.description = TypeAdapters.STRING.read(in);
                        break;

                    case "CatalogEndDate":
                        asset.catalogEndDate = TypeAdapters.STRING.read(in);
                        break;

                    case "Tags":
                        asset.tags = keyValueAdapter.read(in);
                        break;

                    case "Metas":
                        asset.metas = keyValueAdapter.read(in);
                        break;

                    case "Files":
                        asset.files = filesAdapter.read(in);
                        break;

                    case "Pictures":
                        asset.pictures = pictureAdapter.read(in);
                        break;

                    case "ExternalIDs":
                        asset.externalIds = keyValueAdapter.read(in);
                        break;

                    default:
                        // Unknown keys are skipped whole so the reader stays on the next name.
                        in.skipValue();
                        break;
                }
            }

            in.endObject();
        } else {
            // A non-null, non-object value is consumed and null returned, leaving the reader just
            // past that value.
            in.skipValue();
        }

        return asset;
    }
}
