package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * An EPG programme asset: objectType "KalturaProgramAsset".
 */
public class KalturaProgramAsset extends KalturaAssetInfo {

    public long epgChannelId;
    public String epgId;
    public int relatedMediaId;
    public String crid;
}
