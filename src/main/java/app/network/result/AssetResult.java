package app.network.result;

import com.calmetra.vodafonetv.lib.model.Asset;

/**
 * Result wrapper for an asset and its id.
 */
public class AssetResult extends BaseResult
{
    public Asset asset;
    public String assetId;

    /**
     * Both values are stored as given; either may be null.
     */
    public AssetResult(Asset asset, String assetId)
    {
        this.asset = asset;
        this.assetId = assetId;
    }
}
