package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadVod;

/**
 * Asset representation of a downloaded VOD
 */
public class DownloadVodR5 extends DownloadAssetR5 {

    public String provider;

    /**
     * Get the asset of the download vod
     *
     * @return The Asset instance of this asset
     */
    @Override
    public DownloadAsset getAsset() {
        // A DownloadVod is created so that the overload below also copies the provider.
        DownloadVod toReturn = new DownloadVod();
        getAsset(toReturn);
        return toReturn;
    }

    /**
     * Gets the download provider
     *
     * @return The download provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the download provider
     *
     * @param provider The download provider
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Gets the asset of the download VOD
     *
     * @param asset The Asset instance to fill in
     * @return The Asset instance of this asset
     */
    public DownloadAsset getAsset(DownloadVod asset) {
        // The inherited fields are filled first; the provider is then set on top of them.
        super.getAsset(asset);

        asset.setProvider(getProvider());
        return asset;
    }
}
