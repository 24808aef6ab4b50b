/*
 * Stores an AuthError; its constructor first calls ErrorMapper.lookupError for the local
 * refresh-token error type, then keeps the given error.
 */
package app.model;

import app.access.ErrorMapper;
import app.model2.AuthError;

public class TokenHolder {

    public AuthError session;

    public TokenHolder(AuthError error) {
        ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.refreshTokenError);
        session = error;
    }
}
