/*
 * Holds the added user record and an accepted flag, with the sign-up error mapping preloaded.
 */
package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.AddResult;
import app.network.result.BaseResult;

/**
 * Result wrapper for account sign-up operations.
 */
public class SignUpResult extends BaseResult
{
    public AddResult user;
    public boolean accepted = false;
    public SignUpResult()
    {
        // The error holder is filled before any outcome is known.
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_SIGN_UP, null);
    }
}
