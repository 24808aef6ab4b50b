/*
 * Carries the outcome of removing an item as a BaseResult. Each constructor either hands the
 * superclass the error looked up for the remove-item operation or sets the error field itself.
 */
package request.item;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

public class RemoveItemRequest extends BaseResult {

    /**
     * Only the (Asset, boolean) constructor sets it; the other constructors leave it false.
     */
    public boolean flag;

    public RemoveItemRequest(Asset asset, boolean flag) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_REMOVE_ITEM_REQUEST, null));
        this.flag = flag;
    }

    public RemoveItemRequest(boolean success) {
        super(success);
        // Sets the remove-item error after super(success), whatever the success value is.
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_REMOVE_ITEM_REQUEST, null);
    }

    public RemoveItemRequest(boolean result, ErrorHolder errorHolder) {
        super(result);
        this.error = errorHolder;
    }
}
