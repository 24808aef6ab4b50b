/*
 * Bundles on-demand assets with a series asset, an item price and a third-party app as a
 * BaseResult.
 */
package response.vod;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import java.util.ArrayList;
import java.util.List;

public class VodPricedAssetResponse extends BaseResult {
    public List<Asset> assets = new ArrayList<>();
    public Asset seriesAsset;
    public ItemPrice itemPrice;
    public ThirdPartyApp thirdPartyApp;

    public VodPricedAssetResponse(ThirdPartyApp thirdPartyApp, List<Asset> assets, Asset seriesAsset, ItemPrice itemPrice) {
        // Stores each argument as given, so the asset list is the caller's own and the empty
        // default is replaced, even by null.
        super();
        this.assets = assets;
        this.seriesAsset = seriesAsset;
        this.itemPrice = itemPrice;
        this.thirdPartyApp = thirdPartyApp;
    }

}
