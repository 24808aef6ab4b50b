package com.app.tv.phoenix.api.model.asset;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;

/**
 * Filter of a paged search: AssetRequest builds each page's cache key from the cache key and the
 * cursor, so the pages of one search are cached apart.
 */
public class PaginatedFilter extends BaseFilter {

    @SerializedName("cacheKey") public String cacheKey;

    @SerializedName("cursor") public String cursor;

    public PaginatedFilter() {
        super("KalturaSearchAssetFilter");
    }
}
