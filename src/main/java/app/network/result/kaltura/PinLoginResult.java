package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Result wrapper for Kaltura PIN-based login flow.
 * <p>
 * Carries a {@link #pin} and an {@link #attempts} counter (defaults to -1).
 * Defaults to a {@code KALTURA_LOGIN_WITH_PIN} error mapping when no explicit error is provided at construction.
 */
public class PinLoginResult extends BaseResult {
    /**
     * pin starts empty and attempts starts at -1, meaning no count has been recorded.
     */
    public String pin="";
    public int attempts = -1;

    /**
     * Starts with the PIN-login error mapping while success stays true.
     */
    public PinLoginResult() {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_LOGIN_WITH_PIN, null);
    }

    public PinLoginResult(ErrorHolder error) {
        this.error = error;
    }
}
