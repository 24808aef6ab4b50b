/*
 * Holds a media asset's fields on top of the base asset fields; KalturaLiveAsset inherits all of
 * them.
 */
package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * A media (VOD) asset: objectType "KalturaMediaAsset".
 */
public class KalturaMediaAsset extends KalturaAssetInfo {

    public String externalIds;
    public String entryId;
    public int deviceRuleId;
    public int geoBlockRuleId;
    public boolean status;
}
