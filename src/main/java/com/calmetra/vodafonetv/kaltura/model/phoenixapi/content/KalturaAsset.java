package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

import java.util.List;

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
    public List<KalturaMediaFile> mediaFiles;
    public KalturaMetaMap metas;
    public KalturaStringListMap tags;
    public long startDate;
    public long endDate;
    public boolean enableCdvr;
    public boolean enableCatchUp;
    public boolean enableStartOver;
    public boolean enableTrickPlay;
}
