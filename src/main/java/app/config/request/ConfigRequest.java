/*
 * Result object for the config fetch, carrying an enabled flag that starts false; both
 * constructors attach the error looked up for the config operation and the missing-privacy-file
 * type.
 */
package app.config.request;

import app.access.ErrorMapper;
import app.network.result.BaseResult;

public class ConfigRequest extends BaseResult {

    // state
    public boolean enabled = false;

    public ConfigRequest() {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CONFIG, ErrorMapper.GenericErrorType.missingPrivacyFile));
    }

    public ConfigRequest(boolean result) {
        super(result);
        this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CONFIG, ErrorMapper.GenericErrorType.missingPrivacyFile);
    }
}
