package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * A live channel asset: objectType "KalturaLiveAsset", read with the media asset fields.
 */
public class KalturaLiveAsset extends KalturaMediaAsset {

    /** Id of the channel in the programme guide. */
    public String epgId;
}
