package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.ErrorHolder;
import app.model2.LoginResult;
import app.network.result.BaseResult;

/**
 * Result wrapper for Kaltura sign-in operations.
 * <p>
 * Contains a {@link LoginResult} session and a normalized {@link ErrorHolder}.
 * Defaults to a {@code KALTURA_SIGN_IN_REQUEST} error mapping when none is provided at construction.
 */
public class SignInResult extends BaseResult {
    public LoginResult session;

    /**
     * Starts with the sign-in error mapping while success stays true; session is null until
     * filled.
     */
    public SignInResult() {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_SIGN_IN_REQUEST, null);
    }

    /**
     * The error is stored as given and success stays true.
     */
    public SignInResult(ErrorHolder error) {
        this.error = error;
    }
}
