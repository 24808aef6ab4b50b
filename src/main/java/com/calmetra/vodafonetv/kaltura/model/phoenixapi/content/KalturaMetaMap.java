package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

import java.util.HashMap;

/**
 * The metas of an asset: each key with its single string value, as KalturaValueDeserializer
 * flattens them.
 */
public class KalturaMetaMap {

    public HashMap<String, String> values;

    public KalturaMetaMap(HashMap<String, String> values) {
        this.values = values;
    }
}
