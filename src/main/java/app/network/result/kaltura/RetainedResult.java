/*
 * Adds no fields of its own and relies on the inherited result state.
 */
package app.network.result.kaltura;

import app.auth.login.ReloadCacheRequest.ReloadScope;
import app.network.result.BaseResult;

public class RetainedResult extends BaseResult
{
    public RetainedResult(boolean success, ReloadScope scope)
    {
    }
}
