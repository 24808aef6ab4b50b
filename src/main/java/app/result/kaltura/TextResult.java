/*
 * Carries only the success flag of a request.
 */
package app.result.kaltura;

import app.network.result.BaseResult;

public class TextResult extends BaseResult {
    public TextResult(boolean success, String deviceId) {
        super(success);
    }
}
