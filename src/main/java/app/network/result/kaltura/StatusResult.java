/*
 * Carries one seamless login mode as its payload; success keeps the base default of true and the
 * error holder stays null.
 */
package app.network.result.kaltura;

import app.auth.login.SeamlessLoginRequest.SeamlessLoginMode;
import app.network.result.BaseResult;

/**
 * Result wrapper for seamless-login status queries.
 */
public class StatusResult extends BaseResult
{
    public SeamlessLoginMode status;

    public StatusResult(SeamlessLoginMode status)
    {
        this.status = status;
    }
}
