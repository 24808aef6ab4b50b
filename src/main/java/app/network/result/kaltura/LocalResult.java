/*
 * Carries only the inherited result fields, with success set by the constructor.
 */
package app.network.result.kaltura;

import app.network.result.BaseResult;

public class LocalResult extends BaseResult {
    public LocalResult(boolean success, boolean flag) {
        super(success);
    }
}
