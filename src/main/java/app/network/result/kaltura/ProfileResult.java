package app.network.result.kaltura;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.auth.login.ForegroundOperationsRequest.Operation;
import app.network.result.BaseResult;

/**
 * Result wrapper for profile-related operations.
 * <p>
 * Carries either a single {@link #profile}, or an {@link #pinMode} together with a {@link #nestedResult}.
 */
public class ProfileResult extends BaseResult
{
    public Profile profile;
    public Operation pinMode;
    public BaseResult nestedResult;

    /**
     * Sets only profile; pinMode and nestedResult stay null.
     */
    public ProfileResult(Profile profile)
    {
        this.profile = profile;
    }

    /**
     * Sets only the PIN pair; profile stays null, so callers decide the case by which fields are
     * non-null.
     */
    public ProfileResult(Operation pinMode, BaseResult nestedResult)
    {
        this.pinMode = pinMode;
        this.nestedResult = nestedResult;
    }
}
