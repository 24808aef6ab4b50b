/*
 * Holds assets grouped under string keys, with a total count and the grouping mode they were built
 * for. An ungrouped result keeps its single list under the key "-1", which getAssets reads back
 * only when listType is NONE.
 */
package app.epg.response;

import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.network.result.BaseResult;
import app.tv.epg.request.ChannelAssetsRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetMapResponse extends BaseResult {

    public Map<String, List<Asset>> assetMap = new HashMap<>();

    public int totalCount;

    public ChannelAssetsRequest.GroupingMode listType;

    public AssetMapResponse(ChannelAssetsRequest.GroupingMode listType) {
        this.listType = listType;
    }

    @Nullable
    public List<Asset> getAssets() {
        // Any other mode returns null even if a "-1" entry exists, for example after the list
        // constructor was called with a mode other than NONE.
        if (listType == ChannelAssetsRequest.GroupingMode.NONE) {
            return assetMap.get(String.valueOf(-1));
        }
        return null;
    }

    public AssetMapResponse(List<Asset> assets, ChannelAssetsRequest.GroupingMode listType, int totalCount) {
        // String.valueOf(-1) gives "-1", the same key getAssets reads.
        assetMap.put(String.valueOf(-1), assets);
        this.listType = listType;
        this.totalCount = totalCount;
    }

    public AssetMapResponse(Map<String, List<Asset>> assetMap, ChannelAssetsRequest.GroupingMode listType, int totalCount) {
        this.assetMap = assetMap;
        this.listType = listType;
        this.totalCount = totalCount;
    }
}
