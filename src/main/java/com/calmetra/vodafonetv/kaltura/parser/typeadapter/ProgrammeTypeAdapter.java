/*
 * Converts programme guide entries between Programme objects and JSON objects, as a raw Gson
 * TypeAdapter. The constructor takes adapters for the meta map, the picture list and single tags
 * from the supplied Gson once. write and read pass those three nested values to them and handle
 * the string and int fields directly. write emits keys in one fixed order, while read accepts them
 * in any order and skips names it does not know.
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
import app.model.api.Programme;
import api.parser.adapter.ProgrammeArrayCreator;
import api.parser.adapter.ProgrammeArrayFactory;

import java.io.IOException;
import java.util.List;

public class ProgrammeTypeAdapter extends TypeAdapter {
    /**
     * Adapter for the EPG_Meta value. Because the field is final and set once, the same instance
     * serves every write and read call.
     */
    public final TypeAdapter<ParamMap> metaAdapter;
    /**
     * Handles the EPG_PICTURES array by running each element through the Gson adapter for a single
     * picture.
     */
    public final TypeAdapter<List<PictureInfo>> pictureListAdapter;
    /**
     * Element adapter for EPG_TAGS. It is never used on its own; it is wrapped in a fresh array
     * adapter on each write and read.
     */
    public final TypeAdapter<KeyValuePair> tagAdapter;

    static {
        // Resolves the model's type token when the class is loaded.
        TypeToken.get(Programme.class);
    }

    /**
     * The delegates are looked up here once rather than on each call, so the adapters in effect
     * are the ones the given Gson returns at construction time.
     */
    public ProgrammeTypeAdapter(Gson gson) {
        this.metaAdapter = gson.getAdapter(KeyValueTypeAdapter.keyValueTypeToken);
        this.pictureListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(gson.getAdapter(EpgPicture$TypeAdapter.epgPictureToken),
                new KnownTypeAdapters.ListInstantiator<>());
        this.tagAdapter = gson.getAdapter(EpgTag$TypeAdapter.typeToken);
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        // The cast comes before the null check, and a null reference passes a cast in Java. So a
        // null argument still reaches the nullValue branch, while an object of another type throws
        // ClassCastException here.
        Programme value = (Programme) object;
        if (value == null) {
            out.nullValue();
            return;
        }
        // Optional values get a key only when they are non-null, so a null field is left out
        // entirely instead of being written as JSON null. read then leaves that field null.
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
        // The int ids have no null state and are always written, zero included: a channel id of 0
        // comes out as "EPG_CHANNEL_ID":0.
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
            // A new array adapter is built on every call. It pairs tagAdapter for the elements
            // with a ProgrammeArrayFactory bound to this adapter.
            new KnownTypeAdapters.ArrayTypeAdapter<>(tagAdapter, new ProgrammeArrayFactory(this)).write(out, value.tags);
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
        out.endObject();
    }

    /**
     * Returns null both for JSON null and for any non-object value such as a string or an array.
     * In each case the value is consumed, so the caller's reader moves past it to the next token.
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
        // Fields start from a new object's defaults, so an empty {} yields a Programme with
        // nothing set. If a key appears twice, it is read twice and the later value wins.
        Programme reuse = new Programme();
        while (in.hasNext()) {
            // Key matching is exact and case-sensitive. EPG_Meta and media_id must arrive in that
            // mixed case; for example, EPG_META falls through to default and is skipped.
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
                    // The current value is passed as the fallback. If the read throws
                    // JsonSyntaxException, the value is skipped and channelId keeps what it held,
                    // which is its default or an earlier duplicate's value.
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
                    // Mirrors the write side: a fresh array adapter over tagAdapter, this time
                    // built with a ProgrammeArrayCreator bound to this adapter.
                    reuse.tags = new KnownTypeAdapters.ArrayTypeAdapter<>(tagAdapter, new ProgrammeArrayCreator(this)).read(in);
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
                // For an unknown key the whole value is skipped, nested objects and arrays
                // included, so extra keys do not disturb the fields that follow.
                default:
                    in.skipValue();
                    break;
            }
        }
        // endObject consumes the closing brace after the loop. Without it, the caller's reader
        // would still be inside this object.
        in.endObject();
        return reuse;
    }
}
