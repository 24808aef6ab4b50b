/*
 * Signs a user in with a username and password, choosing between a plain SignIn call, an SSOSignIn
 * call whose credentials may be RSA-encrypted, and a credentials call on the API gateway when that
 * feature flag is on. execute resolves the gateway for the login type and, when the "c.e" property
 * is "true", downloads a certificate, stores it, parses its public key and calls attemptLogin with
 * isSso true; otherwise it calls attemptLogin with isSso false and no key. Every failure is added
 * to the inherited queuedRequest error tree before a result is posted. On the legacy gateway a
 * failure may first call tryRedirect, which re-enters attemptLogin with the next gateway; the API
 * gateway path never redirects.
 */
package app.auth.login;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.util.MessageBuilder;
import com.android.volley.Response;

import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.model2.ErrorHolder;
import app.network.result.kaltura.SignInResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;
import app.request.auth.CredentialsRequest;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import domain.model.DeviceBrand;
import session.request.SignInRequest;
import session.request.SsoSignInRequest;
import user.LoginResponseListResponse;
import user.UserCredentials;
import f.l.e.l.d.e.session.LoginResponse;

import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs in with username and password, optionally encrypting the credentials with the public key of a
 * downloaded certificate.
 */
public class PasswordLoginRequest extends LoginRequest {

    /**
     * Holds the plain user name. attemptLogin may send a Base64 RSA-encrypted copy in the request
     * body, but this field keeps the plain value.
     */
    public String username;
    public String password;

    /**
     * No network work happens here; execute starts the flow, so username and password can still be
     * changed before it runs.
     */
    public PasswordLoginRequest(String functionalityId, String username, String password) {
        super(functionalityId, "LoginRequest");
        this.username = username;
        this.password = password;
    }

    /**
     * isSso selects the SSOSignIn body and needs publicKey, while the plain branch ignores
     * publicKey. gateway is the base URL, and its path, fragment and query are kept. The
     * redirector calls this method again with the next gateway, and each call rebuilds the request
     * and initObj from scratch.
     */
    public final void attemptLogin(final boolean isSso, final PublicKey publicKey, final String gateway) {
        // Check if VTV_API_GATEWAY is enabled
        final boolean vtvApiGwFeatureEnabled =
                AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY);

        // Built once per attempt and used by whichever body is created. Only the plain branch
        // clears its access token before sending.
        final InitObj2 initObj = buildDefaultRequest();

        // Serves as both the success and the error listener of the legacy requests. The lambda
        // runs with the next gateway when tryRedirect finds one and recurses into attemptLogin. If
        // that retry throws, prepareRequest runs instead, and the exception is not reported here.
        final TokenRequest.GatewayRedirector gatewayCallback = new TokenRequest.GatewayRedirector(nextGateway -> {
            try {
                attemptLogin(isSso, publicKey, nextGateway);
            } catch (Exception e) {
                prepareRequest();
            }
        }) {

            @Override
            public void onResponse(Object object) {
                // The cast holds because both legacy requests parse their response with a
                // ClassResponseParser typed to LoginResponse.
                LoginResponse response = (LoginResponse) object;

                // loginFromSession returns null on success and an ErrorHolder describing the
                // failure otherwise.
                ErrorHolder error = loginFromSession(response, LoginType.pwPin);

                if (error == null) {
                    /*
					 * Success Case
					 */
                    AppPreferences.setFtuFirstLoginSuccessful();
                    // Saves the gateway captured by this attempt, which may be a redirected one,
                    // so the gateway that worked is remembered for pwPin.
                    GdprHelper.saveSessionGateway(LoginType.pwPin, gateway);
                    deliverResult(false, null);
                } else {
                    /*
					 * Fail Case
					 */

                    if (queuedRequest == null) {
                        // The first error becomes the root of the tree and later ones become its
                        // children. For example, three gateways that all fail in turn give one
                        // root with two children.
                        queuedRequest = error;
                    } else {
                        queuedRequest.children.add(error);
                    }

                    // If there is another gateway to call, call it
                    if (!tryRedirect(LoginType.pwPin, gateway)) {
                        // Deliver the error and finish
                        deliverResult(true, queuedRequest);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Add a new error to our errors history
                ErrorHolder errorHolder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                        "request_http_error", error);
                // HTTP failures are recorded with the Volley error as their cause before the code
                // checks whether another gateway remains.
                addPendingRequest(errorHolder);

                // If there is another gateway to call, call it
                if (!tryRedirect(LoginType.pwPin, gateway)) {
                    // Deliver the error and finish
                    postError(new SignInResult(queuedRequest), error);
                }
            }
        };

        /*
		 * Create the request to be executed
		 */
        TaggedApiRequest request;

        // The plain branch sends the stored username and password unencrypted.
        if (!isSso) {
            // Use VTV API GATEWAY if enabled
            if (vtvApiGwFeatureEnabled) {
                // With the feature on, no legacy SignIn request is built. gateway becomes the base
                // URL of the credentials endpoint instead.
                loginWithCredentials(username, password, gateway);
                return;
            }

            // Rebuilds the gateway URL from its scheme and encoded authority so that the path and
            // query can be set again before the m parameter is added.
            Uri.Builder builder = new Uri.Builder();
            Uri uri = Uri.parse(gateway);
            Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
            String path = uri.getPath();
            String fragment = uri.getFragment();
            // A fragment is folded into the path with '#'. For example, path "/api" with fragment
            // "v2" becomes "/api#v2". A fragment without a path is dropped.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
                path = MessageBuilder.concat(path, "#", fragment);
            }
            // The path is passed without its leading '/', so "/api" is passed as "api". When the
            // helper returns false, the gateway's original encoded query is copied so its
            // parameters come before m.
            if (!MessageBuilder.applyPathAndCheckNoQuery(authorityBuilder,
                    !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
                builder.encodedQuery(uri.getEncodedQuery());
            }
            // Selects the operation on the gateway. For example, a gateway query "x=1" ends up as
            // "x=1&m=SignIn".
            builder.appendQueryParameter("m", "SignIn");

            f.l.e.l.d.e.session.LoginRequest loginRequest = new f.l.e.l.d.e.session.LoginRequest();
            loginRequest.userName = username;
            loginRequest.initObj = initObj;
            loginRequest.password = password;
            // The access token is cleared only in this plain body; the SSO body keeps whatever
            // buildDefaultRequest put in initObj.
            loginRequest.initObj.accessToken = null;

            String tag = ApiRequest.join("SignIn", username);

            // The body is the Gson JSON of loginRequest, turned into bytes with the platform
            // default charset. The parsed response goes to gatewayCallback.
            request = new SignInRequest(builder.toString(), null,
                    AppConfig.ContentType.JSON.getContentType(),
                    GsonUtils.toJson(loginRequest).getBytes(),
                    tag, new ClassResponseParser<>(LoginResponse.class),
                    gatewayCallback, gatewayCallback);
        } else {
            // SSO needs the certificate key. Without it, an RIMPUBLICKEY error is queued and the
            // flow ends with lastError as the cause, and no request is sent.
            if (publicKey == null) {
                /*
				 * Add pending error
				 */
                ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, ErrorMapper.SessionKey.RIMPUBLICKEY);
                addPendingRequest(error);

				/*
				 * Deliver result
				 */
                postError(new SignInResult(queuedRequest), lastError);
                return;
            }

            /*
			 * Encrypt credentials
			 */
            String encodedUsername = username;
            // Both values start as the plain strings and are replaced only if the property below
            // lists them.
            String encodedPassword = password;

            boolean usernameEncrypted = false;
            boolean passwordEncrypted = false;

            // Check if we must encrypt usernames / passwords or not
            String elements = ConfigHolder.getProperties().getProperty("k.s.d.ev", null);
            // "k.s.d.ev" holds a semicolon-separated list of fields. "username;password" encrypts
            // both, "password" encrypts only the password, and a missing or empty value sends both
            // in plain text even on the SSO path.
            if (!TextUtils.isEmpty(elements)) {
                List<String> elementList = Arrays.asList(elements.split(";"));
                // Guards values made only of separators, such as ";", which split turns into an
                // empty list.
                if (!elementList.isEmpty()) {
                    if (elementList.contains("username")) {
                        usernameEncrypted = true;
                    }
                    if (elementList.contains("password")) {
                        passwordEncrypted = true;
                    }
                }
            }

            // Encrypt username
            if (usernameEncrypted) {
                // Encrypts with the certificate's public key, then Base64-encodes with NO_WRAP so
                // that the ciphertext is a single line inside the JSON string.
                byte[] encryptedBytes = AppUtils.rsaEncrypt(publicKey, username);
                encodedUsername = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
            }

            // Encrypt password
            if (passwordEncrypted) {
                byte[] encryptedBytes = AppUtils.rsaEncrypt(publicKey, password);
                encodedPassword = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
            }

            // Use VTV API GATEWAY if enabled
            if (vtvApiGwFeatureEnabled) {
                // When encryption is configured, the API gateway path also receives the encrypted
                // values.
                loginWithCredentials(encodedUsername, encodedPassword, gateway);
                return;
            }

            /*
			 * Create SSO Request
			 */
            Uri.Builder builder = new Uri.Builder();
            // Same URL rebuild as the plain branch. Only the m value differs.
            Uri uri = Uri.parse(gateway);
            Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
            String path = uri.getPath();
            String fragment = uri.getFragment();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
                path = MessageBuilder.concat(path, "#", fragment);
            }
            if (!MessageBuilder.applyPathAndCheckNoQuery(authorityBuilder,
                    !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
                builder.encodedQuery(uri.getEncodedQuery());
            }
            // For example, a gateway query "x=1" ends up as "x=1&m=SSOSignIn".
            builder.appendQueryParameter("m", "SSOSignIn");

            f.l.e.l.d.e.session.LoginRequest loginRequest = new f.l.e.l.d.e.session.LoginRequest();
            loginRequest.userName = encodedUsername;
            loginRequest.initObj = initObj;
            loginRequest.password = encodedPassword;
            // providerId is fixed at "-1" for SSO; the plain body does not set it.
            loginRequest.providerId = "-1";

            // The tag uses the encoded username, so an encrypted name appears in it rather than
            // the plain one.
            String tag = ApiRequest.join("SSOSignIn", encodedUsername);

            request = new SsoSignInRequest(builder.toString(), null,
                    AppConfig.ContentType.JSON.getContentType(),
                    GsonUtils.toJson(loginRequest).getBytes(),
                    tag, new ClassResponseParser<>(LoginResponse.class),
                    gatewayCallback, gatewayCallback);
        }

        // Both legacy requests are marked as priority before they execute.
        MessageBuilder.setRequestAsPriority(request);

        // Runs with the request's own cache TTL and true as the last flag, the same as the
        // certificate download. loginWithCredentials passes false instead.
        executeRequest(request, request.cacheTtl, true);
    }

    /**
     * Saves the downloaded certificate text and the URL it came from in one addValues call. The
     * URL goes under the "current" key, not the "key_authentication_certificate_url" key that
     * execute reads the download URL from.
     */
    public final void storeCertificate(String certificateUrl, String certificateResponse) {
        HashMap<String, String> settings = new HashMap<>();
        settings.put("key_authentication_certificate", certificateResponse);
        settings.put("key_authentication_current_certificate_url", certificateUrl);
        StorageHolder.getStorage().addValues(settings);
    }

    @Override
    public void execute() {
        // The superclass runs first. The gateway then comes from the login type: APIGWpwPin when
        // the API gateway feature is on, pwPin otherwise.
        super.execute();

        // Get gateway according to feature
        String gateway = GdprHelper.getGatewayForLoginType(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)
                ? LoginType.APIGWpwPin : LoginType.pwPin);

        // A null or empty gateway ends the flow with an httpsUrlNeeded error before any request is
        // made.
        if (TextUtils.isEmpty(gateway)) {
            // Add a new error to our errors history
            ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, ErrorMapper.GenericErrorType.httpsUrlNeeded);
            addPendingRequest(error);

            // Deliver the error and finish
            SignInResult result = new SignInResult(queuedRequest);
            postError(result, new Exception("Error obtaining the gateways"));
            return;
        }

        // Of these two entries, only "key_authentication_certificate_url" is read below, and it is
        // used as the download URL.
        final Map<String, String> settingKeys = StorageHolder.getStorage().getConsentsByKey(
                "key_authentication_certificate_url", "key_authentication_current_certificate_url");

        // Check if certificate endpoint is enabled.
        if (Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("c.e", null))) {
            final String certificateUrl = settingKeys.get("key_authentication_certificate_url");
            // Read once, so all three certificate-failure paths map errors the same way:
            // errorRequest with APIGWpwPin when the feature is on, ErrorMapper otherwise.
            final boolean vtvApiGwFeatureEnabled =
                    AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY);

            /*
             * Launch request
             */
            HashMap<String, String> headers = new HashMap<>();
            // The certificate is fetched as text, and the whole body is handed to parsePublicKey.
            headers.put("Content-Type", "text/plain");

            Response.Listener<String> responseListener =
                    (Response.Listener<String>) response -> {
                        // A null body is reported in the same way as a parse failure.
                        if (response != null) {
                            try {
                                // Storing happens before parsing, so a certificate whose key fails
                                // to parse is still saved.
                                storeCertificate(certificateUrl, response);

                                PublicKey key = AppUtils.parsePublicKey(response);
                                // A parsed key always leads to the SSO branch. Any exception
                                // thrown inside attemptLogin is also caught below and reported as
                                // a certificate error.
                                attemptLogin(true, key, gateway);
                            } catch (Exception e) {
                                // Add a new error to our errors history
                                ErrorHolder error;
                                if (vtvApiGwFeatureEnabled) {
                                    error = errorRequest(LoginType.APIGWpwPin,
                                            "login_request_certificate_error");
                                } else {
                                    error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                                            "login_request_certificate_error");
                                }

                                addPendingRequest(error);

                                // Deliver the error and finish
                                SignInResult result = new SignInResult(queuedRequest);
                                postError(result, new Exception("Error obtaining certificate"));
                            }
                        } else {
                            // Add a new error to our errors history
                            ErrorHolder error;
                            if (vtvApiGwFeatureEnabled) {
                                error = errorRequest(LoginType.APIGWpwPin,
                                        "login_request_certificate_error");
                            } else {
                                error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                                        "login_request_certificate_error");
                            }

                            addPendingRequest(error);

                            // Deliver the error and finish
                            SignInResult result = new SignInResult(queuedRequest);
                            postError(result, new Exception("Error obtaining certificate"));
                        }
                    };

            // Network failures pass the Volley error as the cause, while the other two paths pass
            // a generic "Error obtaining certificate" exception.
            Response.ErrorListener errorListener =
                    (error) -> {
                        // Add a new error to our errors history
                        ErrorHolder errorHolder;
                        if (vtvApiGwFeatureEnabled) {
                            errorHolder = errorRequest(LoginType.APIGWpwPin,
                                    "login_request_certificate_error");
                        } else {
                            errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                                    "login_request_certificate_error");
                        }

                        addPendingRequest(errorHolder);

                        // Deliver the error and finish
                        SignInResult result = new SignInResult(queuedRequest);
                        postError(result, error);
                    };
            // The tag combines "Certificate" with the download URL.
            String tag = ApiRequest.join("Certificate", certificateUrl);
            CertificateRequest request = new CertificateRequest(certificateUrl, headers, responseListener, errorListener, tag);
            executeRequest(request, request.cacheTtl, true);
        } else {
            // Reached when "c.e" is anything other than "true". Boolean.parseBoolean ignores case,
            // and a missing property counts as false. The login then goes ahead without a
            // certificate on the plain branch.
            attemptLogin(false, null, gateway);
        }
    }

    /**
     * Posts the credentials to "authentication/v1/credentials" under url. A key named after the
     * app key is acquired before sending and released in each of the three callbacks, so every
     * completion path must keep its releaseKey call.
     */
    public final void loginWithCredentials(String username, String password, String url) {
        // Get application name and device type
        String appName = AppUtils.getAppKeyName();
        // The device type from the form factor is sent in the body as deviceBrandId.
        DeviceBrand brand = GdprHelper.getDeviceType(VodafoneTVLibApp.formFactor);

        /*
		 * Create request we should to execute
		 */
        ResponseCallback callback = new ResponseCallback(LoginResponseListResponse.class) {
            // Handles API-level errors. The code comes from buildErrorCode, and a null error still
            // produces an exception with a fixed message.
            @Override
            public void onError(PhoenixErrorResponse error) {
                // Add a new error to our errors history
                ErrorHolder errorHolder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS,
                        ErrorMapper.buildErrorCode(error),
                        new Exception(error != null ? error.message : "No error message"));
                addPendingRequest(errorHolder);

                // Release the key provided
                AuthSessionManager.getInstance().releaseKey(appName);

                // Deliver the error and finish
                SignInResult result = new SignInResult(queuedRequest);
                postError(result, null);
            }

            @Override
            public void onSuccess(Object data) {
                LoginResponseListResponse response = (LoginResponseListResponse) data;
                // loginWithSessionKey returns null on success. The key is released whatever the
                // outcome.
                ErrorHolder errorHolder = loginWithSessionKey(LoginType.APIGWpwPin, response);

                // Release the key used to request the security token
                AuthSessionManager.getInstance().releaseKey(appName);

                if (errorHolder == null) {
                    // Success Case
                    AppPreferences.setFtuFirstLoginSuccessful();
                    // The saved gateway is the "JsonGW" property, not the url this request was
                    // actually sent to.
                    GdprHelper.saveSessionGateway(LoginType.APIGWpwPin,
                            ConfigHolder.getProperties().getProperty("JsonGW"));
                    deliverResult(false, null);
                } else {
                    // Fail Case
                    if (queuedRequest == null) {
                        queuedRequest = errorHolder;
                    } else {
                        queuedRequest.children.add(errorHolder);
                    }

                    // No redirect is tried on this path, so a failed session ends the flow.
                    deliverResult(true, queuedRequest);
                }
            }
        };

        Response.ErrorListener errorListener = error -> {
            // The parsed API error is preferred as the recorded cause, with the raw Volley error
            // as a fallback. postError still receives the raw error.
            Exception realError = GdprHelper.parseApiError(error);

            // Add a new error to our errors history
            ErrorHolder errorHolder = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS,
                    "request_http_error", realError != null ? realError : error);
            addPendingRequest(errorHolder);

            // Release the key provided
            AuthSessionManager.getInstance().releaseKey(appName);

            // Deliver the error and finish
            SignInResult result = new SignInResult(queuedRequest);
            postError(result, error);
        };

        /*
		 * Create the request to be executed
		 */
        String[] segments = "authentication/v1/credentials".split("/");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(url);
        Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.concat(path, "#", fragment);
        }
        if (!MessageBuilder.applyPathAndCheckNoQuery(authorityBuilder,
                !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        // The endpoint segments go after the gateway's own path. For example, "api" becomes
        // "api/authentication/v1/credentials", and appendPath encodes each segment.
        for (String segment : segments) {
            builder.appendPath(segment);
        }

        UserCredentials credentials = new UserCredentials();
        credentials.username = username;
        credentials.password = password;
        credentials.deviceBrandId = brand;
        // The cache TTL set below is looked up by this request's tag.
        String tag = ApiRequest.join("authentication/v1/credentials", credentials);
        AppConfig.ContentType contentFormat = AppConfig.ContentType.JSON;
        byte[] postData = GsonUtils.toJson(credentials).getBytes();
        // The key must be acquired before attachSessionKey adds the security token, and only then
        // does the request execute.
        CredentialsRequest request = new CredentialsRequest(builder.toString(),
                null, contentFormat.getContentType(), postData, tag, callback, errorListener);

        // Set request cache storage TTL
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));

        // Acquire the key for the application
        AuthSessionManager.getInstance().acquireKey(appName);

        // Attach the security token
        attachSessionKey(request);

        // Execute request
        executeRequest(request, request.cacheTtl, false);
    }
}
