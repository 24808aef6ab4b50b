/*
 * Converts recorded programmes between RecordingProgramme objects and JSON objects, as a raw Gson
 * TypeAdapter. It handles the same fifteen guide keys as ProgrammeTypeAdapter, in the same order
 * and the same way, then adds ChannelName, IsAssetProtected, RecordSource and RecordingID. The
 * constructor fetches the meta, picture-list and tag adapters from Gson once. write and read pass
 * those nested values to them and handle strings, ints and the boolean directly. The only other
 * difference is the array factory and creator used for EPG_TAGS.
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
import com.calmetra.vodafonetv.kaltura.model.tvapi.media.EpgPicture$TypeAdapter;
import com.calmetra.vodafonetv.kaltura.model.tvapi.media.EpgTag$TypeAdapter;

import app.session.ParamMap;
import app.model.api.PictureInfo;
import app.model.api.KeyValuePair;
import app.model.api.RecordingProgramme;
import api.parser.adapter.RecordingArrayCreator;
import api.parser.adapter.RecordingArrayFactory;

import java.io.IOException;
import java.util.List;

public class RecordingTypeAdapter extends TypeAdapter {
    /**
     * Adapter for the EPG_Meta value, shared by every write and read through this final field.
     */
    public final TypeAdapter<ParamMap> metaAdapter;
    /**
     * Handles the EPG_PICTURES array, one element at a time through Gson's adapter for a single
     * picture.
     */
    public final TypeAdapter<List<PictureInfo>> pictureListAdapter;
    /**
     * Element adapter for EPG_TAGS. On each call it is wrapped in a new array adapter rather than
     * used directly.
     */
    public final TypeAdapter<KeyValuePair> tagAdapter;

    static {
        // Resolves the model's type token when the class is loaded.
        TypeToken.get(RecordingProgramme.class);
    }

    /**
     * Resolves the delegates once from the given Gson, so later calls use whatever adapters that
     * Gson returned at this point.
     */
    public RecordingTypeAdapter(Gson gson) {
        this.metaAdapter = gson.getAdapter(KeyValueTypeAdapter.keyValueTypeToken);
        this.pictureListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(gson.getAdapter(EpgPicture$TypeAdapter.epgPictureToken),
                new KnownTypeAdapters.ListInstantiator<>());
        this.tagAdapter = gson.getAdapter(EpgTag$TypeAdapter.typeToken);
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        // A null argument passes the cast and is written as JSON null below. An object that is not
        // a RecordingProgramme throws ClassCastException before anything is written.
        RecordingProgramme value = (RecordingProgramme) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        // Nullable values are written only when they are present, so a missing field produces no
        // key, and read leaves that field null again.
        out.beginObject();
        if (value.createDate != null) {
            out.name("CREATE_DATE");
            TypeAdapters.STRING.write(out, value.createDate);
        }
        if (value.description != null) {
            out.name("DESCRIPTION");
            TypeAdapters.STRING.write(out, value.description);
        }
        if (value.endDate != null) {
            out.name("END_DATE");
            TypeAdapters.STRING.write(out, value.endDate);
        }
        // The int ids are always written, even when zero, because they cannot be null.
        out.name("EPG_CHANNEL_ID");
        out.value(value.channelId);
        out.name("EPG_ID");
        out.value(value.epgId);
        if (value.epgIdentifier != null) {
            out.name("EPG_IDENTIFIER");
            TypeAdapters.STRING.write(out, value.epgIdentifier);
        }
        if (value.meta != null) {
            out.name("EPG_Meta");
            metaAdapter.write(out, value.meta);
        }
        if (value.pictures != null) {
            out.name("EPG_PICTURES");
            pictureListAdapter.write(out, value.pictures);
        }
        if (value.tags != null) {
            out.name("EPG_TAGS");
            // A new array adapter per call pairs tagAdapter for the elements with a
            // RecordingArrayFactory bound to this adapter.
            new KnownTypeAdapters.ArrayTypeAdapter<>(tagAdapter, new RecordingArrayFactory(this)).write(out, value.tags);
        }
        out.name("GROUP_ID");
        out.value(value.groupId);
        if (value.name != null) {
            out.name("NAME");
            TypeAdapters.STRING.write(out, value.name);
        }
        if (value.picUrl != null) {
            out.name("PIC_URL");
            TypeAdapters.STRING.write(out, value.picUrl);
        }
        if (value.startDate != null) {
            out.name("START_DATE");
            TypeAdapters.STRING.write(out, value.startDate);
        }
        if (value.status != null) {
            out.name("STATUS");
            TypeAdapters.STRING.write(out, value.status);
        }
        if (value.mediaId != null) {
            out.name("media_id");
            TypeAdapters.STRING.write(out, value.mediaId);
        }
        // The four recording-specific keys come after media_id. read does not depend on this
        // position.
        if (value.channelName != null) {
            out.name("ChannelName");
            TypeAdapters.STRING.write(out, value.channelName);
        }
        // Like the ints, the boolean has no null state and is always written, for example
        // "IsAssetProtected":false for an unprotected recording.
        out.name("IsAssetProtected");
        out.value(value.assetProtected);
        if (value.recordSource != null) {
            out.name("RecordSource");
            TypeAdapters.STRING.write(out, value.recordSource);
        }
        if (value.recordingId != null) {
            out.name("RecordingID");
            TypeAdapters.STRING.write(out, value.recordingId);
        }
        out.endObject();
    }

    /**
     * JSON null and any non-object value both give null. The value is consumed either way, so an
     * enclosing array or object can continue with its next element.
     */
    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        // Starts from a new object's defaults, so keys that are absent leave their fields unset. A
        // key that repeats is assigned twice, and its last value wins.
        RecordingProgramme reuse = new RecordingProgramme();
        while (in.hasNext()) {
            // Keys are matched exactly and with case, including the mixed-case EPG_Meta, media_id,
            // ChannelName and RecordingID. Any other spelling goes to default and is skipped.
            switch (in.nextName()) {
                case "CREATE_DATE":
                    reuse.createDate = TypeAdapters.STRING.read(in);
                    break;
                case "DESCRIPTION":
                    reuse.description = TypeAdapters.STRING.read(in);
                    break;
                case "END_DATE":
                    reuse.endDate = TypeAdapters.STRING.read(in);
                    break;
                case "EPG_CHANNEL_ID":
                    // A JsonSyntaxException from the int read is swallowed. The value is skipped
                    // and channelId keeps the previous value that was passed in as the fallback.
                    try {
                        reuse.channelId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, reuse.channelId);
                    } catch (JsonSyntaxException ex) {
                        in.skipValue();
                    }
                    break;
                case "EPG_ID":
                    try {
                        reuse.epgId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, reuse.epgId);
                    } catch (JsonSyntaxException ex) {
                        in.skipValue();
                    }
                    break;
                case "EPG_IDENTIFIER":
                    reuse.epgIdentifier = TypeAdapters.STRING.read(in);
                    break;
                case "EPG_Meta":
                    reuse.meta = metaAdapter.read(in);
                    break;
                case "EPG_PICTURES":
                    reuse.pictures = pictureListAdapter.read(in);
                    break;
                case "EPG_TAGS":
                    // Uses the same tagAdapter as write, but a RecordingArrayCreator, bound to
                    // this adapter, goes to the array adapter in place of the factory.
                    reuse.tags = new KnownTypeAdapters.ArrayTypeAdapter<>(tagAdapter, new RecordingArrayCreator(this)).read(in);
                    break;
                case "GROUP_ID":
                    try {
                        reuse.groupId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, reuse.groupId);
                    } catch (JsonSyntaxException ex) {
                        in.skipValue();
                    }
                    break;
                case "NAME":
                    reuse.name = TypeAdapters.STRING.read(in);
                    break;
                case "PIC_URL":
                    reuse.picUrl = TypeAdapters.STRING.read(in);
                    break;
                case "START_DATE":
                    reuse.startDate = TypeAdapters.STRING.read(in);
                    break;
                case "STATUS":
                    reuse.status = TypeAdapters.STRING.read(in);
                    break;
                case "media_id":
                    reuse.mediaId = TypeAdapters.STRING.read(in);
                    break;
                case "ChannelName":
                    reuse.channelName = TypeAdapters.STRING.read(in);
                    break;
                case "IsAssetProtected":
                    // Unlike the id fields, this catches IOException as well as the
                    // IllegalStateException of a non-boolean value; on failure the value is skipped
                    // and the flag keeps its previous value.
                    try {
                        reuse.assetProtected = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, reuse.assetProtected);
                    } catch (IllegalStateException | IOException ex) {
                        in.skipValue();
                    }
                    break;
                case "RecordSource":
                    reuse.recordSource = TypeAdapters.STRING.read(in);
                    break;
                case "RecordingID":
                    reuse.recordingId = TypeAdapters.STRING.read(in);
                    break;
                // Unknown keys are skipped along with their whole value, including nested
                // structures, so the loop stays aligned on the next name.
                default:
                    in.skipValue();
                    break;
            }
        }
        // Consumes the closing brace. Without it, the caller's reader would remain inside this
        // object.
        in.endObject();
        return reuse;
    }
}
