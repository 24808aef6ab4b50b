package app.auth.login;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.jobs.SessionRefreshListener;
import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.PlainResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import user.LoginResponseListResponse;
import app.request.auth.UdidRequest;

/**
 * Sends a login request using the UDID of the device.
 */
public class UdidLoginRequest extends LoginRequest {

    /**
     * Flag to indicate if a change user request would have to be sent
     */
    public boolean changeUserAllowed = true;

    /**
     * The auth listener. It may be null.
     */
    public TokenRequest.TokenCallback listener = null;

    /**
     * Gets the user and devices info and fetches an access token
     * for the user of this device.
     *
     * @param url               The Udid login url
     * @param listener          A listener to invoke
     * @param changeUserAllowed Flag to indicate if a change user request would have to be sent
     */
    public UdidLoginRequest(String url, TokenRequest.TokenCallback listener, boolean changeUserAllowed) {
        super(url, "LoginWithUDIDRequest");
        this.listener = listener;
        this.changeUserAllowed = changeUserAllowed;
    }

    /**
     * Gets the user and devices info and fetches an access token
     * for the user of this device.
     * @param url The Udid login url
     */
    public UdidLoginRequest(final String url) {
        super(url, "LoginWithUDIDRequest");
    }

    @Override
    public void execute() {
        super.execute();

        // get the gateway information
        String gatewayUrl = GdprHelper.getGatewayForLoginType(LoginType.APIGWUDID);

        // Login by UDID requires both a gateway URL and the enabled API gateway feature; otherwise
        // it fails at once without acquiring a session key.
        if (TextUtils.isEmpty(gatewayUrl) || !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            addPendingRequest(ErrorMapper.
                    lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, ErrorMapper.GenericErrorType.httpsUrlNeeded));
            postError(new PlainResult(queuedRequest), new Exception("Error obtaining the gateways"));
            if (listener != null) {
                new Exception("Error obtaining the gateways");
                ((SessionRefreshListener) listener).job.releaseSession();
            }
            return;
        }

        final String sessionKey = AppUtils.getAppKeyName();

        UdidRequest request = UdidRequest.build(gatewayUrl, GdprHelper.getDeviceType(VodafoneTVLibApp.formFactor),
                new UdidLoginCallback(this, LoginResponseListResponse.class, sessionKey),
                error -> handleLoginError(sessionKey, error));
        int cacheTtl = CacheValidity.getConfigInt(request.tag);
        request.setCacheTtl(cacheTtl);

        // Acquired only after the early return; UdidLoginCallback and handleLoginError release it.
        AuthSessionManager.getInstance().acquireKey(sessionKey);

        attachSessionKey(request);
        executeRequest(request, request.cacheTtl, false);
    }

    /**
     * Every prepare step posts an error with the last error.
     */
    @Override
    public void prepareRequest() {
        super.prepareRequest();
        postError(new PlainResult(), lastError);
    }

    /**
     * Tells the listener first, then records the parsed cause or the raw error, and releases the
     * session key before posting.
     */
    public void handleLoginError(String sessionKey, VolleyError error) {
        if (listener != null) {
            ((SessionRefreshListener) listener).job.releaseSession();
        }
        Exception cause = GdprHelper.parseApiError(error);
        ErrorHolder holder;
        holder = ErrorMapper.lookupErrorWithCause(
                ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                "request_http_error",
                cause != null ? cause : error);
        addPendingRequest(holder);
        AuthSessionManager.getInstance().releaseKey(sessionKey);
        postError(new PlainResult(holder), error);
    }
}
