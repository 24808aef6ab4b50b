/*
 * A BaseResult with no fields of its own, built from a success flag.
 */
package request.item;

import app.network.result.BaseResult;

public class ItemFlagRequest extends BaseResult {
    public ItemFlagRequest(boolean success) {
        super(success);
    }
}
