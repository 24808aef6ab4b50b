/*
 * Wraps one shared Gson instance, configured once in the static initializer, behind static parse
 * and serialize helpers. The builder disables HTML escaping and registers custom deserializers for
 * RequestParams, KalturaMetaMap and KalturaStringListMap, plus a type adapter factory built around
 * Stag$Factory. Each helper hands its input straight to that instance; its try/finally blocks
 * catch nothing, so Gson's parse exceptions reach the caller.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.calmetra.vodafonetv.kaltura.generated.Stag$Factory;
import com.calmetra.vodafonetv.kaltura.parser.deserializer.ConfigParamsDeserializer;
import com.calmetra.vodafonetv.kaltura.parser.deserializer.KalturaValueArrayDeserializer;
import com.calmetra.vodafonetv.kaltura.parser.deserializer.KalturaValueDeserializer;
import com.calmetra.vodafonetv.kaltura.parser.typeadapter.factory.KalturaTypeAdapterFactory;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMetaMap;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaStringListMap;
import auth.model.RequestParams;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * This field is public and not final, so any code can replace the instance that every helper
     * uses.
     */
    public static Gson gson;

    static {
        // With HTML escaping off, characters such as <, > and & are written literally rather than
        // as unicode escapes; each registerTypeAdapter call covers its exact class only, not its
        // subclasses.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(RequestParams.class, new ConfigParamsDeserializer())
                .registerTypeAdapterFactory(new KalturaTypeAdapterFactory(new Stag$Factory()))
                .registerTypeAdapter(KalturaMetaMap.class, new KalturaValueDeserializer())
                .registerTypeAdapter(KalturaStringListMap.class, new KalturaValueArrayDeserializer());
        // Gson instances are thread-safe, so this one object can serve every caller concurrently.
        gson = gsonBuilder.create();
    }

    public static <T> T fromJsonElement(JsonElement json, Type type) {
        System.currentTimeMillis();
        try {
            // A null JsonElement or JsonNull yields null rather than an exception.
            return gson.fromJson(json, type);
        } finally {
            type.toString();
            System.currentTimeMillis();
        }
    }

    public static <T> T fromJsonReader(JsonReader reader, Type type) {
        System.currentTimeMillis();
        try {
            return gson.fromJson(reader, type);
        } finally {
            type.toString();
            System.currentTimeMillis();
        }
    }

    public static <T> T fromReaderClass(Reader reader, Class<T> clazz) {
        System.currentTimeMillis();
        try {
            return gson.fromJson(reader, clazz);
        } finally {
            clazz.getSimpleName();
            System.currentTimeMillis();
        }
    }

    public static <T> T fromReader(Reader reader, Type type) {
        System.currentTimeMillis();
        try {
            return gson.fromJson(reader, type);
        } finally {
            type.toString();
            System.currentTimeMillis();
        }
    }

    public static <T> T fromStringClass(String string, Class<T> clazz) {
        System.currentTimeMillis();
        // A null or empty string gives null.
        try {
            return gson.fromJson(string, clazz);
        } finally {
            System.currentTimeMillis();
        }
    }

    public static <T> T fromString(String string, Type type) {
        System.currentTimeMillis();
        try {
            return gson.fromJson(string, type);
        } finally {
            type.toString();
            System.currentTimeMillis();
        }
    }

    public static String toJson(Object o) {
        System.currentTimeMillis();
        try {
            // Gson uses o's runtime class here, so generic type arguments are lost; toJsonWriter
            // takes an explicit type for that case, and a null o gives the text "null".
            return gson.toJson(o);
        } finally {
            System.currentTimeMillis();
        }
    }

    public static void toJsonWriter(Object src, Type typeOfSrc, JsonWriter writer) {
        System.currentTimeMillis();
        try {
            gson.toJson(src, typeOfSrc, writer);
        } finally {
            System.currentTimeMillis();
        }
    }

    public static JsonElement toJsonTree(Object o) {
        System.currentTimeMillis();
        try {
            // A null argument yields JsonNull rather than null.
            return gson.toJsonTree(o);
        } finally {
            System.currentTimeMillis();
        }
    }
}
