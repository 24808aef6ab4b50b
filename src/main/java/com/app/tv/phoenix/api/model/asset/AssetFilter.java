package com.app.tv.phoenix.api.model.asset;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;
import app.phoenix.model.assets.SortOrder;

/**
 * Filter of an asset list: a KSQL query, the asset types, an optional key/value pair and a sort order.
 */
public class AssetFilter extends BaseFilter {

    @SerializedName("kSql") public String kSql;

    @SerializedName("typeIn") public String typeIn;

    @SerializedName("keyValue") public KeyValueFilter keyValue;

    @SerializedName("sortOrder") public SortOrder sortOrder;

    public AssetFilter() {
        super("KalturaSearchAssetFilter");
    }
}
