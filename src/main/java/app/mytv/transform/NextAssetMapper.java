package app.mytv.transform;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.channels.PurchaseManager;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Puts the next asset, as returned with its files, back into the Up Next content and returns
 * that content. An empty result leaves the next asset as it was.
 */
public final class NextAssetMapper implements Function {

    public final UpNextViewModel.UpNextContent content;

    public NextAssetMapper(UpNextViewModel.UpNextContent content) {
        this.content = content;
    }

    @Override
    public final Object apply(Object t) {
        List<Asset> assets = ((PurchaseManager.AssetListResult) t).getAssets();
        if (!assets.isEmpty()) {
            content.nextAsset = assets.get(0);
        }
        return content;
    }
}
