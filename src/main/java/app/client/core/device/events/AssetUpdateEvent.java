package app.client.core.device.events;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;

/**
 * Posted when an asset's data has been updated; screens showing the asset refresh it unless the
 * result carries an error.
 */
public class AssetUpdateEvent extends BaseResult {

    public Asset asset;

    public AssetUpdateEvent(Asset asset) {
        this.asset = asset;
    }
}
