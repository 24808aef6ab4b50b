/*
 * Wraps the outcome of processing one profile setting request: the setting, an untyped payload
 * and, depending on the constructor, an id and label or an explicit success state and error
 * holder.
 */
package app.network.result.kaltura;

import app.auth.login.ProfileRequest.ProfileSetting;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Generic envelope for profile-related request processing.
 */
public class GenericRequestResult extends BaseResult
{
    /** Setting that this result corresponds to. */
    public ProfileSetting requestType;

    /** Optional payload produced from processing. */
    public Object payload;
    /** Optional identifier, if applicable. */
    public String id;
    public boolean flagged;
    /** Optional label. */
    public String label;

    /**
     * Success keeps the base default of true and the error holder stays null.
     */
    public GenericRequestResult(String baseUrl, ProfileSetting requestType, String id, Object payload, String label)
    {
        this.requestType = requestType;
        this.payload = payload;
        this.id = id;
        this.label = label;
    }

    public GenericRequestResult(String baseUrl, ProfileSetting requestType, Object payload, boolean flagged)
    {
        super(flagged);
        this.requestType = requestType;
        this.payload = payload;
    }

    /**
     * Used for explicit outcomes: unlike the other constructors, this one sets both the success
     * state and the supplied error holder.
     */
    public GenericRequestResult(String baseUrl, ProfileSetting requestType, Object payload, boolean success, ErrorHolder error)
    {
        super(success);
        this.requestType = requestType;
        this.payload = payload;
        this.error = error;
    }
}
