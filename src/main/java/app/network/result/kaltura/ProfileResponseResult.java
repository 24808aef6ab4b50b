package app.network.result.kaltura;

import app.auth.login.SignOutReason;
import app.network.result.BaseResult;

/**
 * Result wrapper carrying a {@link SignOutReason} response.
 */
public class ProfileResponseResult extends BaseResult
{
    public SignOutReason response;

    /**
     * Only the response is stored; success stays true.
     */
    public ProfileResponseResult(SignOutReason response)
    {
        this.response = response;
    }
}
