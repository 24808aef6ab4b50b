package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PlaybackPermission;
import app.model2.RatingSource2;
import app.model2.VideoQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a simple model class of  r4.1 and previous version of asset object.
 */

public abstract class AssetR4_1 extends BaseContentObjectR4_1 {

    public int rank;
    /**
     * Here -1 marks an age rating or position that has not been set.
     */
    public int ageRating = -1;
    public int position = -1;
    public String title;
    public String summary;
    public String description;
    /**
     * Defaults to an empty string rather than null.
     */
    public String note = "";
    public String sortKey;
    // Original categories
    public String category;
    public String internalId = "";
    // Id of the series the asset belongs to; empty for a single asset
    public String ownerId;
    // Tags list
    public List<String> tags = new ArrayList<>();
    // Labels list
    public List<String> labels = new ArrayList<>();
    // Asset content source
    public ContentSource provider;
    // Asset provider name
    public String providerName;
    // Asset kind, used to tell dummy assets apart
    public AssetKind kind;
    // Streams types
    public Map<VideoQuality, List<AssetFileR4_1>> streams = new HashMap<>();

    public Map<RatingSource2, String> languageNames = new HashMap<>();
    public Map<PlaybackPermission, Boolean> flags = new HashMap<>();

    // Deep link info with app id and link type
    public DeepLinkInfoR4_1 deepLinkInfo;
    public String thumbnailUrl;

    /**
     * Default empty constructor
     */
    public AssetR4_1() {

    }

    /**
     * Converts each quality's list into a new list; a key whose mapped list is null throws a
     * NullPointerException when iterated.
     */
    public Map<VideoQuality, List<AssetFile>> getStreams() {
        Map<VideoQuality, List<AssetFile>> streamMap = new HashMap<>();
        for (VideoQuality quality : streams.keySet()) {
            List<AssetFile> streamFileList = new ArrayList<>();
            for (AssetFileR4_1 stream : streams.get(quality)) {
                streamFileList.add(stream.getAssetFile());
            }
            streamMap.put(quality, streamFileList);
        }

        return streamMap;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return true if there is deep link info
     */
    public boolean isDeepLink() {
        // This is true when either of the link flags is set, and false when no link info is
        // present.
        return deepLinkInfo != null && deepLinkInfo.isDeepLink();
    }

    /**
     * Compared by equals, so a null kind means the asset is not a dummy.
     */
    public boolean isDummyAsset() {
        return kind != null && kind.equals(AssetKind.Dummy);
    }

    /**
     * @return true if this asset is a season/serie, false otherwise
     */
    public abstract boolean isSeries();


    public abstract boolean isBundle();

    public abstract boolean isSubscription();

    public abstract boolean isADownload();
}
