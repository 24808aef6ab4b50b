/*
 * Reads and writes polymorphic Kaltura asset objects with Gson. read scans the JSON object once
 * and stores each recognised field as a boxed value in a map keyed by its JSON name, because the
 * "objectType" discriminator can come before or after those fields. After the object closes,
 * objectType picks which concrete asset class to create. The bind methods then copy map entries
 * into it, base fields first and subtype fields after. write dispatches on the runtime class and
 * passes the asset to GsonUtils.toJsonWriter with that class.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAssetInfo;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaLiveAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaFile;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaFile$TypeAdapter;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaImage;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaImage$TypeAdapter;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMetaMap;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaProgramAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaRecordingAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaStringListMap;
import app.util.GsonUtils;


import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw TypeAdapter, so read returns Object: one of the four asset subclasses, or null.
 */
public class KalturaBaseAssetInfoTypeAdapter extends TypeAdapter {

    /**
     * The nested adapters are resolved once in the constructor and reused on every read.
     */
    public final TypeAdapter<KalturaStringListMap> tagsAdapter;
    public final TypeAdapter<KalturaMetaMap> metasAdapter;
    public final TypeAdapter<List<KalturaMediaImage>> imagesAdapter;
    public final TypeAdapter<List<KalturaMediaFile>> mediaFilesAdapter;

    public KalturaBaseAssetInfoTypeAdapter(Gson gson) {
        // Metas and tags use whatever adapters the given Gson has for KalturaStringListMap and
        // KalturaMetaMap, so how they are parsed depends on that Gson's registrations.
        this.tagsAdapter = gson.getAdapter(TypeToken.get(KalturaStringListMap.class));
        this.metasAdapter = gson.getAdapter(TypeToken.get(KalturaMetaMap.class));
        // Images and media files are read as lists. Each element is parsed by the adapter Gson
        // returns for the type token exposed by the generated $TypeAdapter class.
        this.imagesAdapter = new KnownTypeAdapters.ListTypeAdapter<>(gson.getAdapter(KalturaMediaImage$TypeAdapter.MEDIA_IMAGE_TYPE), new KnownTypeAdapters.ListInstantiator<KalturaMediaImage>());
        this.mediaFilesAdapter = new KnownTypeAdapters.ListTypeAdapter<>(gson.getAdapter(KalturaMediaFile$TypeAdapter.MEDIA_FILE_TYPE), new KnownTypeAdapters.ListInstantiator<KalturaMediaFile>());
    }

    /**
     * Copies the base asset entries. An absent key or a stored null leaves the target field
     * untouched. Each cast must match the boxed type that read stores under that key (id is a
     * Long, type an Integer), or a ClassCastException follows.
     */
    public final void bindAssetFields(KalturaAssetInfo base_asset, Map<String, Object> asset_fields_map) {

        Object tmp;

        // Base asset fields
        tmp = asset_fields_map.get("id");
        if (tmp != null) base_asset.id = (Long) tmp;

        tmp = asset_fields_map.get("type");
        if (tmp != null) base_asset.type = (Integer) tmp;

        tmp = asset_fields_map.get("name");
        if (tmp != null) base_asset.name = (String) tmp;

        tmp = asset_fields_map.get("description");
        if (tmp != null) base_asset.description = (String) tmp;

        tmp = asset_fields_map.get("images");
        if (tmp != null) base_asset.images = (List<KalturaMediaImage>) tmp;

        tmp = asset_fields_map.get("mediaFiles");
        // The JSON name "mediaFiles" feeds the field files.
        if (tmp != null) base_asset.files = (List<KalturaMediaFile>) tmp;

        tmp = asset_fields_map.get("metas");
        if (tmp != null) base_asset.metas = (KalturaMetaMap) tmp;

        tmp = asset_fields_map.get("tags");
        if (tmp != null) base_asset.tags = (KalturaStringListMap) tmp;

        tmp = asset_fields_map.get("startDate");
        if (tmp != null) base_asset.startDate = (Long) tmp;

        tmp = asset_fields_map.get("endDate");
        if (tmp != null) base_asset.endDate = (Long) tmp;

        tmp = asset_fields_map.get("enableCdvr");
        if (tmp != null) base_asset.enableCdvr = (Boolean) tmp;

        tmp = asset_fields_map.get("enableCatchUp");
        if (tmp != null) base_asset.enableCatchUp = (Boolean) tmp;

        tmp = asset_fields_map.get("enableStartOver");
        if (tmp != null) base_asset.enableStartOver = (Boolean) tmp;

        tmp = asset_fields_map.get("enableTrickPlay");
        if (tmp != null) base_asset.enableTrickPlay = (Boolean) tmp;
    }

    /**
     * Serves both KalturaMediaAsset and KalturaLiveAsset; the live asset is passed in as a
     * KalturaMediaAsset.
     */
    public final void bindMediaAssetFields(KalturaMediaAsset media_asset, Map<String, Object> asset_fields_map) {
        // Base asset fields first, then KalturaMediaAsset fields
        bindAssetFields(media_asset, asset_fields_map);
        Object tmp;
        tmp = asset_fields_map.get("externalIds");
        if (tmp != null) media_asset.externalIds = (String) tmp;

        tmp = asset_fields_map.get("entryId");
        if (tmp != null) media_asset.entryId = (String) tmp;

        tmp = asset_fields_map.get("deviceRuleId");
        if (tmp != null) media_asset.deviceRuleId = (Integer) tmp;

        tmp = asset_fields_map.get("geoBlockRuleId");
        if (tmp != null) media_asset.geoBlockRuleId = (Integer) tmp;

        tmp = asset_fields_map.get("status");
        if (tmp != null) media_asset.status = (Boolean) tmp;

    }

    /**
     * Serves both KalturaProgramAsset and KalturaRecordingAsset; the recording asset is passed in
     * as a KalturaProgramAsset.
     */
    public final void bindProgramFields(KalturaProgramAsset program_asset, Map<String, Object> asset_fields_map) {
        // Base asset fields first, then KalturaProgramAsset fields
        bindAssetFields(program_asset, asset_fields_map);
        Object tmp;

        tmp = asset_fields_map.get("epgChannelId");
        if (tmp != null) program_asset.epgChannelId = (Long) tmp;

        tmp = asset_fields_map.get("epgId");
        if (tmp != null) program_asset.epgId = (String) tmp;

        tmp = asset_fields_map.get("relatedMediaId");
        if (tmp != null) program_asset.relatedMediaId = (Integer) tmp;

        tmp = asset_fields_map.get("crid");
        if (tmp != null) program_asset.crid = (String) tmp;
    }


    /**
     * Returns null in four cases: a JSON null, a non-object token, a missing or empty objectType,
     * and an objectType outside the four handled names. In the first two cases the value is
     * consumed, so the reader stays positioned after it. Example:
     * {"name":"A","objectType":"KalturaMediaAsset","id":5} gives a KalturaMediaAsset with id 5 and
     * name "A", whatever the field order.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {

        JsonToken token_ = jsonReader.peek();
        if (JsonToken.NULL == token_) {
            jsonReader.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != token_) {
            jsonReader.skipValue();
            return null;
        }

        KalturaAssetInfo base_asset = null;
        // Holds field values until objectType is known. A repeated JSON name overwrites the
        // earlier value.
        Map<String, Object> asset_fields_map = new HashMap<>();
        String object_type = null;
        Object tmp;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {

            // Every name must be followed by a read or skipValue, or the reader loses its place in
            // the stream.
            switch (jsonReader.nextName()) {
                case "objectType":
                    // Only this value chooses the resulting class; it is not copied into any asset
                    // field.
                    object_type = TypeAdapters.STRING.read(jsonReader);
                    break;

                // Base asset fields
                case "id":
                    // KnownTypeAdapters.LONG yields a Long, matching the Long cast in
                    // bindAssetFields.
                    tmp = KnownTypeAdapters.LONG.read(jsonReader);
                    asset_fields_map.put("id", tmp);
                    break;

                case "type":
                    // The primitive int is boxed to Integer on put, matching the Integer cast used
                    // when binding type.
                    tmp = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, 0);
                    asset_fields_map.put("type", tmp);
                    break;
                case "name":
                    // A JSON null here stores null, which the binders treat the same as an absent
                    // field.
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("name", tmp);
                    break;
                case "description":
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("description", tmp);
                    break;
                case "images":
                    tmp = imagesAdapter.read(jsonReader);
                    asset_fields_map.put("images", tmp);
                    break;
                case "mediaFiles":
                    tmp = mediaFilesAdapter.read(jsonReader);
                    asset_fields_map.put("mediaFiles", tmp);
                    break;
                case "startDate":
                    // Stored boxed as a Long, and bindAssetFields casts it back to Long.
                    tmp = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(jsonReader, 0L);
                    asset_fields_map.put("startDate", tmp);
                    break;
                case "endDate":
                    tmp = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(jsonReader, 0L);
                    asset_fields_map.put("endDate", tmp);
                    break;
                case "enableCdvr":
                    tmp = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, false);
                    asset_fields_map.put("enableCdvr", tmp);
                    break;
                case "enableCatchUp":
                    tmp = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, false);
                    asset_fields_map.put("enableCatchUp", tmp);
                    break;
                case "enableStartOver":
                    tmp = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, false);
                    asset_fields_map.put("enableStartOver", tmp);
                    break;
                case "enableTrickPlay":
                    tmp = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, false);
                    asset_fields_map.put("enableTrickPlay", tmp);
                    break;

                // Then KalturaMediaAsset fields
                case "externalIds":
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("externalIds", tmp);
                    break;
                case "entryId":
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("entryId", tmp);
                    break;
                case "deviceRuleId":
                    tmp = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, 0);
                    asset_fields_map.put("deviceRuleId", tmp);
                    break;
                case "geoBlockRuleId":
                    tmp = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, 0);
                    asset_fields_map.put("geoBlockRuleId", tmp);
                    break;
                case "status":
                    tmp = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, false);
                    asset_fields_map.put("status", tmp);
                    break;

                // Base asset metas and tags
                case "metas":
                    // Metas and tags are read with the Gson-supplied adapters fetched in the
                    // constructor.
                    tmp = metasAdapter.read(jsonReader);
                    asset_fields_map.put("metas", tmp);
                    break;
                case "tags":
                    tmp = tagsAdapter.read(jsonReader);
                    asset_fields_map.put("tags", tmp);
                    break;

                // Then KalturaProgramAsset fields
                case "epgChannelId":
                    // epgChannelId is stored as a Long, while relatedMediaId below is an Integer;
                    // bindProgramFields casts each back to that same type.
                    tmp = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(jsonReader, 0L);
                    asset_fields_map.put("epgChannelId", tmp);
                    break;
                case "epgId":
                    // epgId is shared: bindProgramFields copies it for program and recording
                    // assets, and the KalturaLiveAsset branch copies it separately.
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("epgId", tmp);
                    break;
                case "relatedMediaId":
                    tmp = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, 0);
                    asset_fields_map.put("relatedMediaId", tmp);
                    break;
                case "crid":
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("crid", tmp);
                    break;

                // Then KalturaRecordingAsset fields
                case "recordingId":
                    // Only the KalturaRecordingAsset branch reads this entry.
                    tmp = TypeAdapters.STRING.read(jsonReader);
                    asset_fields_map.put("recordingId", tmp);
                    break;
                default:
                    // Unrecognised names are skipped whole, nested objects included.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();

        // TextUtils.isEmpty covers both a missing objectType (null) and an empty one; either way
        // the buffered fields are discarded.
        if (TextUtils.isEmpty(object_type)) return null;

        // There is no default branch, so an unknown objectType leaves base_asset null and null is
        // returned.
        switch (object_type) {
            case "KalturaMediaAsset": {
                KalturaMediaAsset media_asset = new KalturaMediaAsset();
                base_asset = media_asset;
                bindMediaAssetFields(media_asset, asset_fields_map);

            } break;

            case "KalturaLiveAsset": {
                KalturaLiveAsset live_asset = new KalturaLiveAsset();
                base_asset = live_asset;
                bindMediaAssetFields(live_asset, asset_fields_map);

                // bindMediaAssetFields does not bind epgId, so the live branch copies it here.
                tmp = asset_fields_map.get("epgId");
                if (tmp != null) live_asset.epgId = (String) tmp;

            } break;

            case "KalturaProgramAsset": {
                KalturaProgramAsset program_asset = new KalturaProgramAsset();
                base_asset = program_asset;
                bindProgramFields(program_asset, asset_fields_map);

            } break;

            case "KalturaRecordingAsset": {
                KalturaRecordingAsset recording_asset = new KalturaRecordingAsset();
                base_asset = recording_asset;
                // A recording asset gets all program fields, then recordingId below.
                bindProgramFields(recording_asset, asset_fields_map);

                tmp = asset_fields_map.get("recordingId");
                if (tmp != null) recording_asset.recordingId = (String) tmp;

            } break;
        }

        return base_asset;
    }

    /**
     * The value must be a KalturaAsset or null, or the cast throws ClassCastException. Subclasses
     * are tested before their parents: a KalturaLiveAsset is also a KalturaMediaAsset, and a
     * KalturaRecordingAsset is also a KalturaProgramAsset. Testing a parent first would pass them
     * to GsonUtils.toJsonWriter with the parent class. Any other KalturaAsset is written as a JSON
     * null.
     */
    @Override
    public void write(JsonWriter jsonWriter, Object kalturaAssetInfo) throws IOException {

        KalturaAsset kalturaAsset = (KalturaAsset) kalturaAssetInfo;
        if(kalturaAsset == null){
            jsonWriter.nullValue();
            return;
        }

        if (kalturaAsset instanceof KalturaLiveAsset) {
            GsonUtils.toJsonWriter(kalturaAsset, KalturaLiveAsset.class, jsonWriter);
        } else if (kalturaAsset instanceof KalturaRecordingAsset) {
            GsonUtils.toJsonWriter(kalturaAsset, KalturaRecordingAsset.class, jsonWriter);
        } else if (kalturaAsset instanceof KalturaProgramAsset) {
            GsonUtils.toJsonWriter(kalturaAsset, KalturaProgramAsset.class, jsonWriter);
        } else if (kalturaAsset instanceof KalturaMediaAsset) {
            GsonUtils.toJsonWriter(kalturaAsset, KalturaMediaAsset.class, jsonWriter);
        } else {
            jsonWriter.nullValue();
        }
    }

}
