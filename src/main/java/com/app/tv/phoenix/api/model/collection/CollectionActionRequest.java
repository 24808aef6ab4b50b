package com.app.tv.phoenix.api.model.collection;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;
import app.phoenix.model.PhoenixRequest;

/**
 * Body of the collection list request: the session fields and a filter, either by collection ids
 * or by the media file the collections contain.
 */
public class CollectionActionRequest extends PhoenixRequest {

    @SerializedName("filter")
    public BaseFilter filter;

    /**
     * Collections whose id is in the comma-separated list.
     */
    public static class CollectionIdsFilter extends BaseFilter {

        @SerializedName("collectionIdIn")
        public String collectionIds;

        public CollectionIdsFilter(String collectionIds) {
            super("KalturaCollectionFilter");
            this.collectionIds = collectionIds;
        }
    }

    /**
     * Collections that contain the media file; callers pass the file id (-1 when they ask by ids).
     */
    public static class CollectionCountFilter extends BaseFilter {

        @SerializedName("mediaFileIdEqual")
        public int mediaFileId;

        public CollectionCountFilter(int mediaFileId) {
            super("KalturaCollectionFilter");
            this.mediaFileId = mediaFileId;
        }
    }
}
