package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.SaveStatus;
import app.network.result.BaseResult;

/**
 * Result wrapper for Kaltura "set user data" operations.
 * <p>
 * Tracks the target {@link #key}/{@link #value}, a {@link SaveStatus} response, and a changed flag.
 * Defaults to {@code KALTURA_SET_USER_DATA} operation mapping on construction.
 */
public class SetUserDataResult extends BaseResult
{
    public String key;
    public String value;
    public SaveStatus response;
    public boolean changed = false;
    /**
     * Starts with the set-user-data error mapping and changed false; success stays true until a
     * caller marks otherwise.
     */
    public SetUserDataResult(String key, String value)
    {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_SET_USER_DATA, null);
        this.key = key;
        this.value = value;
    }
}
