package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Result wrapper for PIN change operations.
 * <p>
 * Carries a {@link #changed} flag.
 * Supports lightweight success-only results and full success/error results.
 */
public class ChangePinResult extends BaseResult {
    public boolean changed = false;
    /**
     * Starts with the change-PIN error mapping while success stays true.
     */
    public ChangePinResult() {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_CHANGE_PIN, null);
    }

    /**
     * The change-PIN error is set whatever success is, so a successful result still carries it.
     */
    public ChangePinResult(boolean success) {
        super(success);
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_CHANGE_PIN, null);
    }

    public ChangePinResult(boolean success, ErrorHolder error) {
        super(success);
        this.error = error;
    }
}
