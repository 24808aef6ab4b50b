package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * A playable file of an asset, read by KalturaMediaFile$TypeAdapter.
 */
public class KalturaMediaFile {

    public int assetId;
    public int id;
    public String type;
    public String url;
    public long duration;
    public String externalId;
}
