/*
 * Gson adapter that maps KalturaMediaImage to and from JSON by hand. The JSON key "ratio" is tied
 * to the field ratioName in both directions, and id is read and written as a string. A JSON null
 * yields null, any non-object value is skipped and read as null, and unknown keys are skipped. On
 * output, width, height and isDefault are always written, while the string fields appear only when
 * non-null.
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
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaImage;

import java.io.IOException;

public final class KalturaMediaImage$TypeAdapter extends TypeAdapter {
  public static final TypeToken<KalturaMediaImage> MEDIA_IMAGE_TYPE = TypeToken.get(KalturaMediaImage.class);

  public KalturaMediaImage$TypeAdapter(Gson gson) {
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }

    // Consuming the whole non-object value, for example an array in place of an image, keeps the
    // reader positioned for whatever follows.
    if (JsonToken.BEGIN_OBJECT != reader.peek()) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    KalturaMediaImage mediaImage = new KalturaMediaImage();
    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "ratio": {
          // The key and field names differ here; renaming either side means changing both the read
          // and the write mapping.
          mediaImage.ratioName = TypeAdapters.STRING.read(reader);
          break;
        }
        case "version": {
          mediaImage.version = TypeAdapters.STRING.read(reader);
          break;
        }
        case "height": {
          mediaImage.height = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, mediaImage.height);
          break;
        }
        case "id": {
          mediaImage.id = TypeAdapters.STRING.read(reader);
          break;
        }
        case "width": {
          mediaImage.width = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, mediaImage.width);
          break;
        }
        // When the key is absent, this field keeps whatever value the new object started with.
        case "isDefault": {
          mediaImage.isDefault = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, mediaImage.isDefault);
          break;
        }
        case "url": {
          mediaImage.url = TypeAdapters.STRING.read(reader);
          break;
        }
        default: {
          reader.skipValue();
        }
      }
    }
    // Steps past the closing brace so the caller can read the next value.
    reader.endObject();
    return mediaImage;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void write(JsonWriter writer, Object value) throws IOException {
    KalturaMediaImage object = (KalturaMediaImage) value;
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // The written key order differs from the read order; the reader above does not depend on
    // order.
    if (object.ratioName != null) {
      writer.name("ratio");
      TypeAdapters.STRING.write(writer, object.ratioName);
    }
    writer.name("width");
    writer.value(object.width);
    writer.name("height");
    writer.value(object.height);
    if (object.url != null) {
      writer.name("url");
      TypeAdapters.STRING.write(writer, object.url);
    }
    if (object.version != null) {
      writer.name("version");
      TypeAdapters.STRING.write(writer, object.version);
    }
    if (object.id != null) {
      writer.name("id");
      TypeAdapters.STRING.write(writer, object.id);
    }
    writer.name("isDefault");
    writer.value(object.isDefault);
    writer.endObject();
  }
}
