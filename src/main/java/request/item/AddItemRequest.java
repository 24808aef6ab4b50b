/*
 * Carries the outcome of adding an item as a BaseResult. Each constructor either hands the
 * superclass the error looked up for the add-item operation or sets the error field itself.
 */
package request.item;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

public class AddItemRequest extends BaseResult {

    public Asset asset;
    public boolean flag;

    public AddItemRequest(Asset asset, boolean flag) {
        // The looked-up add-item error goes to the BaseResult constructor before the asset and
        // flag are stored.
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_ITEM_REQUEST, null));
        this.asset = asset;
        this.flag = flag;
    }

    public AddItemRequest(boolean success) {
        super(success);
        // Sets the add-item error after super(success), whatever the success value is.
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_ITEM_REQUEST, null);
    }

    public AddItemRequest(boolean result, ErrorHolder errorHolder) {
        super(result);
        this.error = errorHolder;
    }

}
