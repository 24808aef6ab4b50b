package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.AssetKind;
import app.model2.ContentSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic class to hold data from a VOD asset
 */
public class VodAsset extends Asset {

    /**
     * List of supported languages.
     */
    public List<String> languages = new ArrayList<>();

    /**
     * Asset catalog end date.
     */
    public long catalogEndDate;

    /**
     * Content provider.
     */
    public String provider;

    /**
     * Constructor of VoDAsset.
     *
     * @param mediaSource Refers to the mediaSource field in {@link Asset}.
     * @param assetType   Type of the media asset.
     */
    public VodAsset(ContentSource mediaSource, AssetKind assetType) {
        super(mediaSource, assetType);
    }

    /**
     * Constructor of a VOD sourced asset.
     *
     * @param assetType Type of the media asset.
     */
    public VodAsset(AssetKind assetType) {
        super(ContentSource.VOD, assetType);
    }

    @Override
    public boolean isSeries() {
        // A VOD asset counts as a series whenever seriesId is neither null nor empty.
        return !TextUtils.isEmpty(seriesId);
    }

    @Override
    public boolean isADownload() {
        return false;
    }

    @Override
    public boolean isBundle() {
        return false;
    }

    @Override
    public boolean isSubscription() {
        return false;
    }

    /**
     * Two VodAssets compare by internalId alone; a null internalId on this side throws
     * NullPointerException. Other types fall back to Asset equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof VodAsset) {
            // Compares only internalId, so assets from different media sources with the same id
            // are equal.
            return internalId.equals(((VodAsset) obj).internalId);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "VodAsset{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                ", seriesName='" + seriesName + '\'' +
                ", episodeNumber=" + episodeNumber +
                ", seasonNumber=" + seasonNumber +
                '}';
    }
}
