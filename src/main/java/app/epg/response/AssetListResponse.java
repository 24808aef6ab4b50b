/*
 * Holds a list of assets, and in both constructors sets the inherited error to the lookup for
 * SWOOSH_CONTENT with a null second argument.
 */
package app.epg.response;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.ErrorMapper;
import app.network.result.BaseResult;

import java.util.List;

public class AssetListResponse extends BaseResult {

    public List<? extends Asset> assets;

    /**
     * The list is kept by reference and may hold any Asset subtype.
     */
    public AssetListResponse(final List<? extends Asset> assets) {
        this.assets = assets;
        error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.SWOOSH_CONTENT, null);
    }

    public AssetListResponse() {
        error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.SWOOSH_CONTENT, null);
    }
}
