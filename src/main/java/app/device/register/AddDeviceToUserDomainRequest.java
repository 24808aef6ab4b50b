package app.device.register;

import app.content.merge.TokenRequest;
import app.model2.DeviceType;
import app.result.kaltura.AddDeviceResult;

/** Registers the device into the user's domain. */
public class AddDeviceToUserDomainRequest extends TokenRequest
{
    public DeviceType user;
    public String domainId;

    public AddDeviceToUserDomainRequest(String sessionKey, DeviceType user, String domainId)
    {
        super(sessionKey, "AddDeviceToUserDomainRequest");
        this.user = user;
        this.domainId = domainId;
    }

    /** Refreshes the token and then adds the device to the domain. */
    public static void execute(AddDeviceToUserDomainRequest request)
    {
        // Each call starts a new token refresh, and AddDeviceToDomainCallback sends the add-device
        // call once it succeeds.
        request.new TokenRefresher(true, new AddDeviceToDomainCallback(request)).start();
    }

    /**
     * Only posts an empty failed result with the last stored error; the work is started through
     * the token refresher instead.
     */
    @Override public void prepareRequest() // should always fail
    {
        postError(new AddDeviceResult(false), lastError);
    }

    @Override public void execute()
    {
        super.execute();
        // Execution goes through the token refresher with SiteGuidCallback, not the add-device
        // callback that execute uses.
        new TokenRequest.TokenRefresher(true, new SiteGuidCallback(this)).start();
    }
}
