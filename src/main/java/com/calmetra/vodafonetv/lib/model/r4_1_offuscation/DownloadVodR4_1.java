/*
 * Turns a stored video download into a DownloadVod by letting the base class copy the shared
 * download and asset fields, then adding the provider string.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadVod;

public class DownloadVodR4_1 extends DownloadAssetR4_1
{
    public String provider;

    @Override
    public DownloadAsset getAsset() {
        DownloadVod downloadVod = new DownloadVod();
        return getAsset(downloadVod);
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    /**
     * Fills the given DownloadVod in place and returns that same object; getAsset() routes here
     * with a freshly created one.
     */
    public DownloadAsset getAsset(DownloadVod downloadVod) {
        super.getAsset(downloadVod);
        downloadVod.setProvider(getProvider());
        return downloadVod;
    }
}
