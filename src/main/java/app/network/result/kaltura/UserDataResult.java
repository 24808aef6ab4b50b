/*
 * Carries an optional profile list and an updated flag for user data retrieval; three constructors
 * preload the get-user-data error mapping, while the fourth takes success and error from the
 * caller.
 */
package app.network.result.kaltura;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

import java.util.List;

/**
 * Result wrapper for user-data retrievals, optionally including a profile list.
 * <p>
 * Also carries an {@link #updated} flag.
 */
public class UserDataResult extends BaseResult
{
    public boolean updated = false;
    public List<Profile> profiles;

    public UserDataResult(List<Profile> profiles, boolean updated)
    {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_GET_USER_DATA, null);
        this.updated = updated;
        this.profiles = profiles;
    }

    /**
     * Leaves updated false.
     */
    public UserDataResult(List<Profile> profiles)
    {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_GET_USER_DATA, null);
        this.profiles = profiles;
    }

    public UserDataResult()
    {
        error = ErrorMapper.lookupError(ApiOperation.KALTURA_GET_USER_DATA, null);
    }

    /**
     * Only this constructor skips the lookup, storing the caller's success state and error holder
     * as given.
     */
    public UserDataResult(boolean success, ErrorHolder error)
    {
        super(success);
        this.error = error;
    }
}
