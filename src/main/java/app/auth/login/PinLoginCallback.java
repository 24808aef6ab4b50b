package app.auth.login;

import app.access.AuthSessionManager;
import app.access.ErrorMapper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.model2.ErrorHolder;
import app.network.result.kaltura.PinLoginResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import user.LoginResponseListResponse;

/**
 * Completes a PIN login through the API gateway. Every outcome releases the key held under the
 * given udid.
 */
public class PinLoginCallback extends ResponseCallback {
    public final PinLoginRequest loginRequest;
    public final String udid;

    public PinLoginCallback(PinLoginRequest loginRequest, Class responseClass, String udid) {
        super(responseClass);
        this.loginRequest = loginRequest;
        this.udid = udid;
    }

    @Override
    public void onError(PhoenixErrorResponse error) {
        // Add a new error to our errors history
        ErrorHolder errorHolder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN,
                ErrorMapper.buildErrorCode(error), null);
        loginRequest.addPendingRequest(errorHolder);

        // Release the key provided
        AuthSessionManager.getInstance().releaseKey(udid);

        // Deliver the error and finish
        PinLoginResult result = new PinLoginResult(loginRequest.queuedRequest);
        loginRequest.postError(result, null);
    }

    @Override
    public void onSuccess(Object data) {
        /*
         * Obtain data
         */
        LoginResponseListResponse response =
                (LoginResponseListResponse) data;

        // The session is read and the gateway saved under the same PIN login type.
        ErrorHolder errorHolder = loginRequest.loginWithSessionKey(LoginRequest.LoginType.APIGWUserPin, response);

        // Release the key used to request the security token
        AuthSessionManager.getInstance().releaseKey(udid);

        if (errorHolder == null) {
            // Success Case
            AppPreferences.setFtuFirstLoginSuccessful();
            GdprHelper.saveSessionGateway(LoginRequest.LoginType.APIGWUserPin, ConfigHolder.getProperties().getProperty("JsonGW"));
            PinLoginRequest.sendLoginResult(loginRequest, false, null, -1, null);
        } else {
            // Fail Case
            if (loginRequest.queuedRequest == null) {
                loginRequest.queuedRequest = errorHolder;
            } else {
                loginRequest.queuedRequest.children.add(errorHolder);
            }

            // The failure passes the whole queued error history, as the other error path does.
            PinLoginRequest.sendLoginResult(loginRequest, true, loginRequest.queuedRequest, -1, null);
        }
    }
}
