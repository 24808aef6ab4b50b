package com.calmetra.vodafonetv.lib.model;

/**
 * Extension of {@link Channel} filled out with the values of a pay per view vod asset.
 */

public class PpvVodChannel extends Channel {

    /**
     * Builds a channel from a pay per view asset. The asset title becomes the channel name.
     */
    public PpvVodChannel(Asset asset) {
        super();
        setParams(asset);
    }

    /**
     * Copies references from the asset, so lists such as pictures and genres are shared with it
     * rather than duplicated.
     */
    private void setParams (Asset asset) {
        this.id = asset.id;
        this.menuSource = asset.menuSource;
        this.requestID = asset.requestID;
        this.pictures = asset.pictures;
        this.genres = asset.genres;
        this.ratings  = asset.ratings;
        this.epgId = asset.epgId;
        this.identifier = asset.identifier;
        this.mSubscriptionApp = asset.mSubscriptionApp;
        this.name = asset.title;
    }
}
