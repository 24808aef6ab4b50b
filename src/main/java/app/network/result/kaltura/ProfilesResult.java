package app.network.result.kaltura;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;

import java.util.List;

/**
 * Result wrapper for listing household profiles.
 * <p>
 * Can represent a simple failure via {@link #ProfilesResult(boolean, ErrorHolder)} or carry the fetched {@link #profiles}.
 */
public class ProfilesResult extends BaseResult
{
    public List<Profile> profiles;

    /**
     * Only profiles are set; success stays true and error null.
     */
    public ProfilesResult(List<Profile> profiles)
    {
        this.profiles = profiles;
    }

    /**
     * profiles stays null on this path, so callers must check success before reading it.
     */
    public ProfilesResult(boolean success, ErrorHolder error)
    {
        super(success);
        this.error = error;
    }
}
