/*
 * Pairs a folder with a third-party app in a BaseResult. The superclass is given the error looked
 * up for the subscribe-pack operation, not one chosen by the caller.
 */
package response.catalog;

import app.access.ErrorMapper;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

public class FolderAppResponse extends BaseResult {

    public Folder folder;
    public ThirdPartyApp thirdPartyApp;

    public FolderAppResponse(Folder folder, ThirdPartyApp thirdPartyApp) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK, null));
        this.folder = folder;
        this.thirdPartyApp = thirdPartyApp;
    }
}
