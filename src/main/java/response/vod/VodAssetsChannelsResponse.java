/*
 * Pairs on-demand assets with channels as a BaseResult.
 */
package response.vod;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class VodAssetsChannelsResponse extends BaseResult {

    public List<Asset> assets = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();

    /**
     * Replaces both empty defaults with the caller's lists themselves, so either field becomes
     * null if its argument is null.
     */
    public VodAssetsChannelsResponse(List<Asset> assets, List<Channel> channels) {
        super();
        this.assets = assets;
        this.channels = channels;
    }



}
