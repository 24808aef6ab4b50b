package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.network.result.BaseResult;

/**
 * Result wrapper for setting/updating the active profile.
 * <p>
 * Defaults to a {@code KALTURA_SET_PROFILE} error mapping on construction.
 */
public class SetProfileResult extends BaseResult {
    /**
     * Every instance starts with the set-profile error mapping; success stays true.
     */
    public SetProfileResult() {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_SET_PROFILE, null);
    }
}
