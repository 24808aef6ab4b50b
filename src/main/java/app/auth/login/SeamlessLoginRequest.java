/*
 * Performs a silent sign-in against the gateway chosen for silentLogin and reports the outcome.
 * Without a loginMode it is a plain silent login: it marks the first login as successful, saves
 * the gateway, and delivers through LoginRequest as a SignInResult path. With either loginMode, a
 * stored DomainID consent must exist first. Success then requires the login's domainId to equal
 * the stored one, and a StatusResult is posted instead. Network errors skip deliverResult and post
 * directly from the error listener.
 */
package app.auth.login;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import f.l.e.l.d.e.session.LoginResponse;
import api.parser.ClassResponseParser;
import session.request.SignInLegacyRequest;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.network.result.kaltura.SignInResult;
import app.network.result.kaltura.StatusResult;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.model2.ErrorHolder;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;

import java.util.HashMap;

public class SeamlessLoginRequest extends LoginRequest {
    public enum SeamlessLoginMode {
        REFRESH_TOKENS, LOGIN_VALIDATION
    }

    public SeamlessLoginMode loginMode;
    public String storedDomainId;

    public SeamlessLoginRequest(String sessionKey, SeamlessLoginMode loginMode) {
        super(sessionKey, "SeamlessLoginRequest");
        this.loginMode = loginMode;
    }

    @Override
    public boolean shouldSkipDomainRefresh() {
        // True for both REFRESH_TOKENS and LOGIN_VALIDATION. Only a null mode takes the normal
        // login path.
        return loginMode != null;
    }

    @Override
    public void deliverResult(boolean failed, ErrorHolder result) {
        if (!shouldSkipDomainRefresh()) {
            if (!failed) {
                AppPreferences.setFtuFirstLoginSuccessful();
            }
            GdprHelper.saveSessionGateway(LoginType.silentLogin, ConfigHolder.getProperties().getProperty("JsonGW"));
            super.deliverResult(failed, result);
        } else {
            // Success in mode-based runs needs both a successful login and a matching domainId. A
            // mismatch or a missing stored id posts an error StatusResult with lastError.
            if (!failed && storedDomainId != null && storedDomainId.equals(domainId)) {
                GdprHelper.saveSessionGateway(LoginType.silentLogin, ConfigHolder.getProperties().getProperty("JsonGW"));
                postEvent(new StatusResult(loginMode));
            } else {
                postError(new StatusResult(loginMode), lastError);
            }
        }
    }

    @Override
    public void execute() {
        super.execute();
        boolean proceed = true;
        if (shouldSkipDomainRefresh()) {
            // A missing or empty DomainID ends the run through deliverResult(true, null) before
            // any network call is made.
            HashMap<String, String> domainIdMap = (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey("DomainID");
            if (domainIdMap.containsKey("DomainID")) {
                storedDomainId = domainIdMap.get("DomainID");
            }
            if (TextUtils.isEmpty(storedDomainId)) {
                deliverResult(true, null);
                proceed = false;
            }
        }
        if (!proceed) {
            return;
        }

        String fullGatewayUrl = GdprHelper.getGatewayForLoginType(LoginType.silentLogin);

        InitObj2 initObj = buildDefaultRequest();
        Response.Listener<LoginResponse> listener = (response) -> {
            // A null ErrorHolder from loginFromSession means the sign-in succeeded.
            ErrorHolder result = loginFromSession(response, LoginType.silentLogin);
            if (result == null) {
                deliverResult(false, null);
            } else {
                deliverResult(true, result);
            }
        };
        Response.ErrorListener errorListener = (error) -> {
            if (!shouldSkipDomainRefresh()) postError(new SignInResult(), error);
            else postError(new StatusResult(loginMode), error);
        };

        // The request URL is rebuilt from the gateway: its scheme and authority are kept, a
        // fragment is re-attached to the path after '#', and a leading slash is stripped. For
        // example, path "/api" with fragment "v2" becomes "api#v2".
        Uri gatewayUr = Uri.parse(fullGatewayUrl);
        Uri.Builder baseUrl = new Uri.Builder().scheme(gatewayUr.getScheme()).encodedAuthority(gatewayUr.getAuthority());
        String gatewayPath = gatewayUr.getPath();
        String fragment = gatewayUr.getFragment();
        if (!TextUtils.isEmpty(gatewayPath) && !TextUtils.isEmpty(fragment)) {
            gatewayPath = MessageBuilder.concat(gatewayPath, "#", fragment);
        }
        if (!TextUtils.isEmpty(gatewayPath) && gatewayPath.startsWith("/")) {
            gatewayPath = gatewayPath.substring(1, gatewayPath.length());
        }
        // When applyPath returns false, the gateway's original encoded query is copied onto the
        // new URL.
        if (!MessageBuilder.applyPath(baseUrl, gatewayPath, gatewayUr)) {
            baseUrl.encodedQuery(gatewayUr.getEncodedQuery());
        }

        baseUrl.appendQueryParameter("m", "SignIn");

        f.l.e.l.d.e.session.LoginRequest loginRequest = new f.l.e.l.d.e.session.LoginRequest();
        // The body carries an empty user name and password; the remaining request data travels in
        // initObj.
        loginRequest.userName = "";
        loginRequest.password = "";
        loginRequest.initObj = initObj;

        // the access token is cleared before signing in
        loginRequest.initObj.accessToken = null;

        SignInLegacyRequest loginSessionRequest = new SignInLegacyRequest(baseUrl.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(loginRequest).getBytes(), new ClassResponseParser<>(LoginResponse.class),
                listener, errorListener);

        // The cache TTL is read from config keyed by the request's tag, then passed along to
        // executeRequest.
        loginSessionRequest.setCacheTtl(CacheValidity.getConfigInt(loginSessionRequest.tag));
        executeRequest(loginSessionRequest, loginSessionRequest.cacheTtl, true);
    }
}
