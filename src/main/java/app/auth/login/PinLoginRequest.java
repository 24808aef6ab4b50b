/*
 * Logs a user in with a PIN over one of two routes chosen by the API gateway feature flag. With
 * the flag on, execute posts the PIN and device brand as JSON to the gateway URL plus
 * "authentication/v1/pin", holding a session key that the error handler releases. With it off,
 * loginWithPin posts the PIN and a default init object to the gateway with query "m=LoginWithPIN".
 * The inner callback either saves tokens and posts a success event, or queues the error, tries
 * another gateway and reports failure through sendLoginResult. Every failure is collected in
 * queuedRequest.
 */
package app.auth.login;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import com.android.volley.Response;
import app.util.MessageBuilder;
import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.PinLoginResult;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.session.InitObj2;
import domain.model.DeviceBrand;
import f.l.e.l.d.e.session.ApiError;
import f.l.e.l.d.e.session.PinResponse;
import f.l.e.l.d.e.session.StatusCode;
import f.l.e.l.d.e.session.UserRecord;
import user.LoginResponseListResponse;
import user.PinCredentials;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.request.auth.PinRequest;
import session.request.LoginWithPinRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

/**
 * Sends a login request using user PIN.
 */
public class PinLoginRequest extends LoginRequest {

    /**
     * The user id
     */
    public String userId;

    /**
     * Creates a new PIN login request.
     *
     * @param prefix the api url
     * @param userId The user id
     */
    public PinLoginRequest(String prefix, String userId) {
        super(prefix, "LoginRequest");
        this.userId = userId;
    }

    @Override
    public void execute() {
        super.execute();

        // The flag picks both the login type used for the gateway lookup and the branch taken
        // below.
        boolean useApiGateway = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY);
        // get the gateway information
        String gatewayUrl = GdprHelper.getGatewayForLoginType(useApiGateway ? LoginType.APIGWUserPin : LoginType.udidPin);

        // Without a gateway URL nothing is sent: an httpsUrlNeeded error is added to the pending
        // chain and the failure is posted with that chain.
        if (TextUtils.isEmpty(gatewayUrl)) {
            addPendingRequest(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, ErrorMapper.GenericErrorType.httpsUrlNeeded));
            postError(new PinLoginResult(queuedRequest), new Exception("Error obtaining the gateways"));
            return;
        }
        if (useApiGateway) {

            final String sessionKey = AppUtils.getAppKeyName();

            // This branch hands successful replies to the package-level PinLoginCallback, not to
            // the private inner class below.
            final app.auth.login.PinLoginCallback responseHandler = new app.auth.login.PinLoginCallback(this, LoginResponseListResponse.class, sessionKey);
            final Response.ErrorListener errorHandler = error -> {
                // parse it to get the real cause
                final Exception parsedError = GdprHelper.parseApiError(error);
                addPendingRequest(ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN, "request_http_error", (parsedError != null) ? parsedError : error));
                // The key acquired before sending is released on HTTP failure so it is not left
                // held.
                AuthSessionManager.getInstance().releaseKey(sessionKey);
                postError(new PinLoginResult(queuedRequest), error);
            };

            String urlExt = "authentication/v1/pin";
            // Splitting gives "authentication", "v1" and "pin", and each is added as its own path
            // segment further down.
            final String[] extraSegments = urlExt.split("/");
            Uri.Builder builder = new Uri.Builder();

            Uri uri = Uri.parse(gatewayUrl);

            // The base URL is rebuilt from the gateway's scheme and authority as given, without
            // re-encoding.
            builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
            String extraPath = uri.getPath();
            String fragment = uri.getFragment();

            if (!TextUtils.isEmpty(extraPath) && !TextUtils.isEmpty(fragment)) {
                extraPath += ("#" + fragment);
            }
            // The leading slash is stripped, e.g. "/api" becomes "api", so the later appends don't
            // produce a double slash.
            String path = (!TextUtils.isEmpty(extraPath) && extraPath.startsWith("/"))
                    ? extraPath.substring(1, extraPath.length()) : extraPath;

            // The gateway's encoded query is copied only when appendEncodedPath returns false.
            if (!MessageBuilder.appendEncodedPath(builder, path, uri)) {
                builder.encodedQuery(uri.getEncodedQuery());
            }

            for (final String extraSegment : extraSegments) {
                builder.appendPath(extraSegment);
            }


            final DeviceBrand deviceId = GdprHelper.getDeviceType(VodafoneTVLibApp.formFactor);
            final PinCredentials req = new PinCredentials();
            // The PIN sent is whatever was stored in userId.
            req.pin = userId;
            req.deviceBrandId = deviceId;
            PinRequest request = new PinRequest(builder.toString(), null,
                    AppConfig.ContentType.JSON.getContentType(),
                    GsonUtils.toJson(req).getBytes(), ApiRequest.join(urlExt, req),
                    responseHandler, errorHandler);
            // The cache lifetime is looked up by the request tag, then stored on the request and
            // passed to executeRequest.
            int cacheTtl = CacheValidity.getConfigInt(request.tag);
            request.setCacheTtl(cacheTtl);

            // The key is acquired just before sending so it is held for the whole request.
            AuthSessionManager.getInstance().acquireKey(sessionKey);

            attachSessionKey(request);
            executeRequest(request, request.cacheTtl, false);

        } else {

            loginWithPin(gatewayUrl);
        }
    }

    public final void loginWithPin(String gatewayUrl) {
        InitObj2 init = buildDefaultRequest();

        // Passing this::loginWithPin as the redirect listener lets tryRedirect rerun this method
        // with another gateway URL. The URL is kept so that a successful gateway can be saved.
        final PinLoginCallback responseHandler = new PinLoginCallback(this, this::loginWithPin, gatewayUrl);

        Uri.Builder builder = new Uri.Builder();

        Uri uri = Uri.parse(gatewayUrl);

        builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String extraPath = uri.getPath();
        String fragment = uri.getFragment();

        if (!TextUtils.isEmpty(extraPath) && !TextUtils.isEmpty(fragment)) {
            extraPath += ("#" + fragment);
        }
        String path = (!TextUtils.isEmpty(extraPath) && extraPath.startsWith("/"))
                ? extraPath.substring(1, extraPath.length()) : extraPath;

        if (!MessageBuilder.appendEncodedPath(builder, path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        // The server operation is selected by the "m" query parameter, not by the path.
        builder.appendQueryParameter("m", "LoginWithPIN");

        // send the login request with a JSON body
        f.l.e.l.d.e.session.PinRequest body = new f.l.e.l.d.e.session.PinRequest();
        body.pin = userId;
        body.initObj = init;
        // init is the same object as body.initObj, so clearing the token here makes it serialize
        // with a null access token.
        init.accessToken = null;
        // The cache key is per PIN, e.g. join("LoginWithPIN", "1234").
        String cacheKey = ApiRequest.join("LoginWithPIN", userId);
        // One callback object serves as both the success listener and the error listener.
        LoginWithPinRequest request = new LoginWithPinRequest(builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                new ClassResponseParser<>(PinResponse.class), responseHandler, responseHandler);
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        executeRequest(request, request.cacheTtl, true);
    }

    private class PinLoginCallback extends TokenRequest.GatewayRedirector {

        private PinLoginRequest externalRequest;

        private String url;

        /**
         * Creates a new login callback
         *
         * @param externalRequest the external request
         * @param listener        listens to gateway redirect events
         * @param url             the gateway url
         */
        PinLoginCallback(PinLoginRequest externalRequest, final GatewayRedirectListener listener, String url) {
            super(listener);
            this.externalRequest = externalRequest;
            this.url = url;
        }

        @Override
        public void onResponse(Object response) {
            PinResponse pinResp = (PinResponse) response;

            ErrorHolder holder;
            ApiError apiError;
            StatusCode status;

            // Status codes are only examined when the response, its status and its status code are
            // all present. Otherwise the error is looked up with a null status.
            if (pinResp != null && (apiError = pinResp.status) != null && (status = apiError.statusCode) != null) {
                // An already-logged-in status counts as success just like OK, but only when the
                // nested user record exists.
                if ((StatusCode.UserAllreadyLoggedIn.equals(status) || StatusCode.OK.equals(status))
                        && pinResp.result != null && pinResp.result.user != null && pinResp.result.user.user != null) {
                    // Tokens from the response's custom headers are saved before
                    // createLoginRequest uses the user's site guid and domain id.
                    externalRequest.saveCredentials(externalRequest.tokensFromMap(pinResp.customHeaders));

                    UserRecord user = pinResp.result.user.user;
                    holder = externalRequest.createLoginRequest(LoginType.udidPin, user.siteGuid, user.domainId);
                } else {
                    holder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN, status);
                }
            } else {
                holder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN, (StatusCode) null);
            }

            // A null holder means success, so the first-login flag is set and this gateway is
            // remembered for udidPin sessions.
            if (holder == null) { //has credentials and succeeded
                AppPreferences.setFtuFirstLoginSuccessful();
                GdprHelper.saveSessionGateway(LoginType.udidPin, url);
                sendLoginResult(externalRequest, false, null, getErrorCode(externalRequest, pinResp), pinResp != null && pinResp.status != null ? pinResp.status.message : "");
            } else { //has not credentials or failed to login
                // The first failure becomes the root of the chain and later ones, for example from
                // redirected attempts, are added as its children.
                ErrorHolder queued = externalRequest.queuedRequest;
                if (queued == null) {
                    externalRequest.queuedRequest = holder;
                } else {
                    queued.children.add(holder);
                }
                // Failure is reported only when tryRedirect does not move on to another gateway.
                if (!tryRedirect(LoginType.udidPin, url)) {
                    sendLoginResult(externalRequest, true, externalRequest.queuedRequest,
                            getErrorCode(externalRequest, pinResp), pinResp != null && pinResp.status != null ? pinResp.status.message : "");
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ErrorHolder holder;

            // HTTP failures are mapped under the sign-in operation, not the PIN operation used for
            // status errors.
            holder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, "request_http_error", error);
            externalRequest.addPendingRequest(holder);
            if (!tryRedirect(LoginType.udidPin, url)) {
                externalRequest.postError(new PinLoginResult(externalRequest.queuedRequest), error);
            }
        }
    }

    /**
     * When pinError is false, the result is posted as an event. When it is true, an error is
     * posted carrying the queued chain if there is one, or the bare result otherwise.
     */
    public static void sendLoginResult(PinLoginRequest externalRequest, boolean pinError, ErrorHolder queuedRequest,
                                       int error, String message) {
        PinLoginResult result = new PinLoginResult();
        // The status code from getErrorCode goes in attempts and the status message goes in pin.
        result.attempts = error;
        result.pin = message;
        if (pinError) {
            if (queuedRequest != null) {
                externalRequest.postError(new PinLoginResult(queuedRequest), externalRequest.lastError);
            } else {
                externalRequest.postError(result, externalRequest.lastError);
            }
        } else {
            externalRequest.postEvent(result);
        }
    }

    /**
     * Returns the numeric status code, or -1 when the response, status or status code is missing.
     */
    public static int getErrorCode(PinLoginRequest pinLoginRequest, PinResponse response) {
        if (response != null && response.status != null && response.status.statusCode != null) {
            return response.status.statusCode.getCode();
        } else {
            return -1;
        }
    }


}
