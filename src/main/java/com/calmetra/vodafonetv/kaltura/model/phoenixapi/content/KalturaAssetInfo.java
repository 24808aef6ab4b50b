package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * The asset kinds KalturaBaseAssetInfoTypeAdapter builds (media, live, programme, recording)
 * share this type; their base fields are bound through it.
 */
public class KalturaAssetInfo extends KalturaAsset {
}
