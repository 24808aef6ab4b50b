package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

import java.util.HashMap;
import java.util.List;

/**
 * The tags of an asset: each key with its list of values, as KalturaValueArrayDeserializer reads
 * them.
 */
public class KalturaStringListMap {

    public HashMap<String, List<String>> values;

    public KalturaStringListMap(HashMap<String, List<String>> values) {
        this.values = values;
    }
}
