package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * An asset of the Phoenix API, as KalturaBaseAssetInfoTypeAdapter reads it: the fields every
 * kind of asset carries. The concrete kind comes from the JSON "objectType".
 */
public class KalturaAsset {

    public Long id;
    public int type;
    public String name;
    public String description;
    public List<KalturaMediaImage> images;
    @SerializedName("mediaFiles")
    public List<KalturaMediaFile> files;
    public KalturaMetaMap metas;
    public KalturaStringListMap tags;
    public long startDate;
    public long endDate;
    public boolean enableCdvr;
    public boolean enableCatchUp;
    public boolean enableStartOver;
    public boolean enableTrickPlay;

    /**
     * The metas by key, or null when the asset has none.
     */
    public Map<String, String> getMetas() {
        return metas != null ? metas.values : null;
    }

    /**
     * The tags by key, or null when the asset has none.
     */
    public Map<String, List<String>> getTags() {
        return tags != null ? tags.values : null;
    }
}
