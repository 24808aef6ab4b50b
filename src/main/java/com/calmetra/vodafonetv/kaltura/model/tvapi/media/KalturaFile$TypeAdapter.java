/*
 * Maps FileInfo to and from a JSON object with FileID, URL, Duration, Format and CoGuid members.
 * The two numeric members are always written; the three string members are written only when
 * non-null. read builds a new FileInfo and turns each member name into a field index that follows
 * the write order. Numbers are read through stag's PrimitiveIntTypeAdapter and strings through
 * Gson's string adapter, and everything else is skipped. JSON null gives null, and any other
 * non-object value is consumed and also gives null.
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
import app.model.api.FileInfo;

import java.io.IOException;

public final class KalturaFile$TypeAdapter extends TypeAdapter<FileInfo> {

    public static final TypeToken<FileInfo> typeToken = TypeToken.get(FileInfo.class);

    public KalturaFile$TypeAdapter(final Gson __gson) {
    }


    @Override
    public void write(final JsonWriter __out, final FileInfo _file) throws IOException {
        if (_file == null) {
            __out.nullValue();
            return;
        }
        __out.beginObject();
        // FileID and Duration are written even when 0, so an explicit 0 survives a round trip. A
        // document without them leaves the values the new FileInfo starts with.
        __out.name("FileID");
        __out.value(_file.fileId);
        // A null URL is omitted rather than written as JSON null; reading such a document leaves
        // url at the value a new FileInfo has.
        if (_file.url != null) {
            __out.name("URL");
            TypeAdapters.STRING.write(__out, _file.url);
        }
        __out.name("Duration");
        __out.value(_file.duration);
        if (_file.format != null) {
            __out.name("Format");
            TypeAdapters.STRING.write(__out, _file.format);
        }
        if (_file.coGuid != null) {
            __out.name("CoGuid");
            TypeAdapters.STRING.write(__out, _file.coGuid);
        }
        __out.endObject();
    }

    @Override
    public FileInfo read(final JsonReader __in) throws IOException {
        FileInfo _file = null;
        final JsonToken firstToken = __in.peek();
        if (JsonToken.NULL == firstToken) {
            __in.nextNull();
        } else if (JsonToken.BEGIN_OBJECT != firstToken) {
            __in.skipValue();
        } else {
            __in.beginObject();
            _file = new FileInfo();
            while (__in.hasNext()) {
                final String nextName = __in.nextName();
                int fieldIndex = -1;
                // Names match exactly and case-sensitively. The indexes 0–4 follow the write
                // order, not the order of these labels, so a new member needs the same number in
                // both switches.
                switch(nextName) {
                    case "Format":
                        fieldIndex = 3;
                        break;
                    case "CoGuid":
                        fieldIndex = 4;
                        break;
                    case "FileID":
                        fieldIndex = 0;
                        break;
                    case "Duration":
                        fieldIndex = 2;
                        break;
                    case "URL":
                        fieldIndex = 1;
                        break;
                    default:
                        break;
                }
                switch (fieldIndex) {
                    case 0: {
                        // The current value is passed in as well, which PrimitiveIntTypeAdapter.read receives alongside
                        // the reader for the numeric read.
                        _file.fileId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(__in, _file.fileId);
                        break;
                    }
                    case 1: {
                        _file.url = TypeAdapters.STRING.read(__in);
                        break;
                    }
                    case 2: {
                        _file.duration = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(__in, _file.duration);
                        break;
                    }
                    case 3: {
                        _file.format = TypeAdapters.STRING.read(__in);
                        break;
                    }
                    case 4: {
                        _file.coGuid = TypeAdapters.STRING.read(__in);
                        break;
                    }
                    // Unknown names keep index -1 and land here. skipValue consumes a nested
                    // object or array whole, which keeps the loop aligned on the next member name.
                    default: {
                        __in.skipValue();
                        break;
                    }
                }
            }
            // endObject consumes the closing brace; without it the caller's reader would still be
            // inside this object.
            __in.endObject();
        }
        return _file;
    }
}
