/*
 * Wraps a VodAsset as a download and copies its provider.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ContentSource;

public class DownloadVod extends DownloadAsset {

    public String provider;

    public DownloadVod() {
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * This constructor fixes the source to DOWNLOAD_VOD.
     */
    public DownloadVod(VodAsset vodAsset) {
        super(ContentSource.DOWNLOAD_VOD, vodAsset);
        this.provider = vodAsset.provider;
    }

    /**
     * This constructor lets the caller pick the ContentSource instead.
     */
    public DownloadVod(ContentSource contentSource, VodAsset vodAsset) {
        super(contentSource, vodAsset);
        this.provider = vodAsset.provider;
    }
}
