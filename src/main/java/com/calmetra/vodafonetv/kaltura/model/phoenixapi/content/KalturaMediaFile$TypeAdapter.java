/*
 * Gson adapter that maps KalturaMediaFile to and from JSON field by field, without reflection.
 * Reading accepts JSON null or an object; any other value is skipped and read as null, and unknown
 * keys are skipped. Writing always emits the numeric fields and emits the string fields only when
 * they are non-null.
 */
package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaFile;

import java.io.IOException;

public final class KalturaMediaFile$TypeAdapter extends TypeAdapter {
  public static final TypeToken<KalturaMediaFile> MEDIA_FILE_TYPE = TypeToken.get(KalturaMediaFile.class);

  public KalturaMediaFile$TypeAdapter(Gson gson) {
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }

    // A non-object value, such as an array, is consumed whole so the surrounding parse can go on
    // instead of failing.
    if (JsonToken.BEGIN_OBJECT != reader.peek()) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    KalturaMediaFile mediaFile = new KalturaMediaFile();
    while (reader.hasNext()) {
      String name = reader.nextName();
      // Keys may come in any order; if a key repeats, its last value wins.
      switch (name) {
        case "type": {
          mediaFile.type = TypeAdapters.STRING.read(reader);
          break;
        }
        case "externalId": {
          mediaFile.externalId = TypeAdapters.STRING.read(reader);
          break;
        }
        case "id": {
          mediaFile.id = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, mediaFile.id);
          break;
        }
        case "duration": {
          mediaFile.duration = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, mediaFile.duration);
          break;
        }
        case "assetId": {
          mediaFile.assetId = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, mediaFile.assetId);
          break;
        }
        case "url": {
          mediaFile.url = TypeAdapters.STRING.read(reader);
          break;
        }
        // skipValue also consumes nested objects or arrays under an unknown key, which keeps the
        // reader aligned with the next name.
        default: {
          reader.skipValue();
        }
      }
    }
    // Consumes the closing brace; without it the caller's reader would be left inside this object.
    reader.endObject();
    return mediaFile;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void write(JsonWriter writer, Object value) throws IOException {
    // A non-null value of any other type fails this cast with a ClassCastException.
    KalturaMediaFile object = (KalturaMediaFile) value;
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("assetId");
    writer.value(object.assetId);
    writer.name("id");
    writer.value(object.id);
    if (object.type != null) {
      writer.name("type");
      TypeAdapters.STRING.write(writer, object.type);
    }
    // A null string drops the key entirely rather than writing a JSON null, so reading the output
    // back leaves that field unassigned.
    if (object.url != null) {
      writer.name("url");
      TypeAdapters.STRING.write(writer, object.url);
    }
    writer.name("duration");
    writer.value(object.duration);
    if (object.externalId != null) {
      writer.name("externalId");
      TypeAdapters.STRING.write(writer, object.externalId);
    }
    writer.endObject();
  }
}
