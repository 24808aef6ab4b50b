/*
 * Describes an asset through descriptive fields, per-format file lists, content tags and optional
 * deep-link data, and leaves it to subclasses to say whether it is a download, series, bundle or
 * subscription. getStreams converts the stored files into AssetFile lists keyed by the same
 * formats.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PlaybackPermission;
import app.model2.VideoQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calmetra.vodafonetv.lib.model.AssetFile;

/**
 * Model that represents an asset.
 */
public abstract class AssetR5 extends BaseContentObjectR5 {
    public ContentSource instanceType;
    public AssetKind type;
    public String title;
    public String description;
    public String releaseYear;
    public List<String> director = new ArrayList<>();
    public List<String> cast = new ArrayList<>();
    public List<String> seriesId = new ArrayList<>();
    public String episodeNumber;
    /**
     * Like the fields above, these hold the next field of Asset (see DownloadAssetR5): seasonNumber
     * the episode number, seriesName the season number, sortTitle the series name.
     */
    public int seasonNumber = -1;
    public int seriesName = -1;
    public String sortTitle;
    public String internalId = "";
    public Map<VideoQuality, List<AssetFileR5>> assetFilesByFormat = new HashMap<>();
    public Map<PlaybackPermission, Boolean> contentTags = new HashMap<>();

    public DeepLinkInfoR5 deepLinkInfo;

    public String note = "";

    public String unhandledTagDb;
    public String unhandledTagDa;

    public String contentTagType;

    public abstract boolean isADownload();

    public abstract boolean isSeries();

    public abstract boolean isBundle();

    public abstract boolean isSubscription();

    public int duration;
    /**
     * rank and position, like seasonNumber and seriesName, start at -1 rather than 0.
     */
    public int rank = -1;
    public int position = -1;


    /**
     * Builds a new map on each call; each format's list is converted in order, an empty list stays
     * an empty entry, and a null list under a key throws NullPointerException in the loop.
     */
    public Map<VideoQuality, List<AssetFile>> getStreams() {
        Map<VideoQuality, List<AssetFile>> newHashMap = new HashMap<>();

        for (VideoQuality format : assetFilesByFormat.keySet()) {
            List<AssetFile> assetFileList = new ArrayList<>();
            List<AssetFileR5> r5FileList = assetFilesByFormat.get(format);

            for(AssetFileR5 fileR5 : r5FileList) {
                assetFileList.add(fileR5.getAssetFile());
            }

            newHashMap.put(format, assetFileList);
        }
        return newHashMap;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeepLink() {
        // False when no deep-link data is attached; otherwise true when either deep-link flag is
        // set.
        return deepLinkInfo != null? deepLinkInfo.isDeepLink() : false;
    }

    public boolean isDummyAsset() {
        // A missing type counts as not dummy instead of failing.
        return type != null && type.equals(AssetKind.Dummy);
    }
}
