/*
 * Shared base for login flows that turn a server login answer into stored session state; its
 * methods return null for success or an ErrorHolder naming what was missing. loginFromSession and
 * loginWithSessionKey each check their response shape and save tokens, and the second also imports
 * the session key and stores the user. Both end in createLoginRequest, which needs a guid and a
 * non-zero household id, stores them and resets cached content. deliverResult turns an outcome
 * into a posted SignInResult.
 */
package app.auth.login;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.authentication.VTVSessionKey;

import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.access.TokenManager;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.analytics.util.AnalyticsUtils;
import app.model2.ContentSource2;
import app.model2.ErrorHolder;
import app.model2.LoginResult;
import app.network.result.kaltura.SignInResult;
import app.session.InitObj2;
import f.l.e.l.d.e.session.LoginResponse;
import f.l.e.l.d.e.session.LoginStatus;
import app.util.GsonUtils;
import api.request.ApiRequest;
import user.HouseholdUser;
import user.LoginResponseListResponse;
import user.LoginSession;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginRequest extends TokenRequest {

    /**
     * Household id as text, set by createLoginRequest once a non-zero id arrives.
     */
    public String domainId;
    /**
     * Head of the error chain: the first holder given to addPendingRequest becomes the head, and
     * later ones are added to its children.
     */
    public ErrorHolder queuedRequest = null;

    /**
     * The APIGW types select gateway operations in createLoginRequest and errorRequest, and
     * APIGWUDID also skips the cache reset. pwPin, silentLogin and unknown fall to the generic
     * sign-in operation in createLoginRequest.
     */
    public enum LoginType {
        pwPin,
        silentLogin,
        udidPin,
        unknown,
        APIGWpwPin,
        APIGWUDID,
        APIGWUserPin
    }

    public LoginRequest(String requestId, String tag) {
        super(requestId, tag);
    }

    /**
     * The guid is checked first, then the domain id. Example: udidPin with guid g1 and domain id 0
     * returns the pin-login domainId error and stores nothing; with domain id 42 it stores
     * Active_SiteGuid g1 and DomainID 42 and returns null.
     */
    public final ErrorHolder createLoginRequest(LoginType type, String userSiteGuid, int userDomainId) {
        Map<String, String> values = new HashMap<>();
        // A null or empty guid gives the siteGuid error for the operation that matches the type.
        if (TextUtils.isEmpty(userSiteGuid)) {
            if (type == LoginType.udidPin) {
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN,
                        ErrorMapper.SessionKey.siteGuid);
            }
            if (type == LoginType.APIGWUDID) {
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                        ErrorMapper.SessionKey.siteGuid);
            }
            if (type == LoginType.APIGWpwPin) {
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS,
                        ErrorMapper.SessionKey.siteGuid);
            }
            if (type == LoginType.APIGWUserPin) {
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN,
                        ErrorMapper.SessionKey.siteGuid);
            }
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                    ErrorMapper.SessionKey.siteGuid);
        } else {
            values.put("Active_SiteGuid", userSiteGuid);
            if (userDomainId == 0) {
                if (type == LoginType.udidPin) {
                    return ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN,
                            ErrorMapper.SessionKey.domainId);
                }
                if (type == LoginType.APIGWUDID) {
                    return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                            ErrorMapper.SessionKey.domainId);
                }
                if (type == LoginType.APIGWpwPin) {
                    return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS,
                            ErrorMapper.SessionKey.domainId);
                }
                if (type == LoginType.APIGWUserPin) {
                    return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN,
                            ErrorMapper.SessionKey.domainId);
                }
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                        ErrorMapper.SessionKey.domainId);
            } else {
                domainId = String.valueOf(userDomainId);
                values.put("DomainID", domainId);
                if (values.size() > 0) {
                    StorageHolder.getStorage().putAll(values);
                }

                // Subclasses can override shouldSkipDomainRefresh to keep cached content.
                // APIGWUDID logins also keep it and leave the profile guid untouched.
                if (!shouldSkipDomainRefresh()) {
                    if (type != LoginType.APIGWUDID) {
                        CacheValidity.resetValidity(ContentSource2.RECORDINGS);
                        CacheValidity.resetValidity(ContentSource2.SERIES_RECORDINGS);
                        CacheValidity.resetValidity(ContentSource2.SUBSCRIPTIONS);
                        CacheValidity.resetValidity(ContentSource2.BUNDLES);
                        CacheValidity.resetValidity(ContentSource2.PURCHASES);
                        CacheValidity.resetValidity(ContentSource2.WISHLIST);
                        CacheValidity.resetValidity(ContentSource2.PROMOTIONS);
                        CacheValidity.resetValidity(ContentSource2.BG_SYNC_DATA);
                        AppUtils.refreshProfileSiteGuid();
                    }
                }
                // Analytics hear of the user change on every successful path, even when the cache
                // reset is skipped.
                AnalyticsUtils.onUserChanged();
            }
        }
        return null;
    }

    public ErrorHolder loginFromSession(LoginResponse response, LoginType type) {
        // Only OK or UserAllreadyLoggedIn with user data pass. Otherwise the sign-in error carries
        // the status, or null when the response itself is null.
        if (response == null || response.loginStatus == null
                || (!LoginStatus.UserAllreadyLoggedIn
                .equals(response.loginStatus)
                && !LoginStatus.OK
                .equals(response.loginStatus))
                || response.userData == null) {

            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                        response == null ? null : response.loginStatus);
        } else {
            // Tokens come from the custom headers; saveCredentials calls clearTokens when either
            // one is missing.
            saveCredentials(tokensFromMap(response.customHeaders));

            return createLoginRequest(type, response.siteGuid, response.domainId);
        }
    }

    /**
     * The checks run in order: a user with an id and a session, not suspended, user state OK, a
     * parsable vtv-sessionkey header, and a successful key import. Each failing step returns
     * errorRequest with its own code.
     */
    public ErrorHolder loginWithSessionKey(LoginType type, LoginResponseListResponse response) {
        VTVSessionKey sessionKey = null;
        HouseholdUser user = null;
        LoginSession loginSession = null;

        if (response != null && response.result != null) {
            user.LoginResponse loginData = (user.LoginResponse) response.result;
            user = loginData.user;
            loginSession = loginData.loginSession;
            if (null != user && !TextUtils.isEmpty(user.userId) && null != loginSession) {
                if (user.suspensionState == HouseholdUser.HouseholdSuspensionState.SUSPENDED)
                    return errorRequest(type, user.suspensionState);
                else if (user.userState != HouseholdUser.UserState.OK)
                    return errorRequest(type, user.userState);
                else {
                    boolean importKeyOperation = false;
                    // A missing header map or a parse failure leaves sessionKey null and yields
                    // the CreateSession code; a failed or throwing import yields ImportKeys.
                    if (null != response.customHeaders) {
                        String sessionId = response.customHeaders.get("vtv-sessionkey");
                        try {
                            sessionKey = GsonUtils.fromStringClass(sessionId, VTVSessionKey.class);
                            try {
                                importKeyOperation = AuthSessionManager.getInstance()
                                        .importSessionKey(sessionKey);
                            } catch (Exception importSessionKeyException) {
                                importKeyOperation = false;
                            }
                        } catch (Exception sessionKeyException) {
                        }

                        if (null != sessionKey)
                            sessionKey.toString();
                    }
                    if (null == sessionKey)
                        return errorRequest(type, ErrorMapper.ApiGwErrorCode.CreateSession.getId());
                    else {
                        if (!importKeyOperation)
                            return errorRequest(type, ErrorMapper.ApiGwErrorCode.ImportKeys.getId());
                        else {
                            // Tokens, the user JSON and the last-login time are stored before
                            // createLoginRequest checks the guid and household id, so they stay
                            // stored even if that check returns an error.
                            TokenManager.getInstance().saveTokens(loginSession);
                            TokenManager.getInstance().storage.saveSettingObject(
                                    "key_kaltura_ott_user_key", GsonUtils.toJson(user));
                            AppPreferences.setLastLoginDate(TimeSync.getTimeCache().currentMillis());
                            return createLoginRequest(type, user.userId, user.householdId);
                        }
                    }
                }
            }
        }
        // A null response, result, user, user id or session ends here with a null code.
        return errorRequest(type, null);
    }

    /**
     * A failure posts the holder wrapped in a SignInResult, or an empty one when the holder is
     * null, with lastError as the cause.
     */
    public void deliverResult(boolean failed, ErrorHolder errorHolder) {
        SignInResult result = new SignInResult();
        if (failed) {
            postError(errorHolder != null ? new SignInResult(errorHolder) : result, lastError);
            return;
        }
        result.success = true;
        result.session = LoginResult.Success;
        postEvent(result);
    }

    public final void saveCredentials(Pair<String, String> tokens) {
        // Both tokens must be non-empty to be saved; a null pair or any empty token calls
        // clearTokens instead.
        if (tokens != null &&
                !TextUtils.isEmpty(tokens.first) && !TextUtils.isEmpty(tokens.second)) {
            saveTokens(tokens.first, tokens.second);
        } else {
            TokenManager.getInstance().clearTokens();
        }
    }

    /**
     * Any failure while fetching or adding the auth headers is swallowed, so the request goes out
     * without them.
     */
    public void attachSessionKey(ApiRequest req) {
        try {
            req.addHeaders(AuthSessionManager.getInstance().fetchAuthHeaders());
        } catch (Exception e) {
        }
    }

    @Override
    public void prepareRequest() {
        // The default posts a failure with no holder, that is, an empty SignInResult with
        // lastError.
        deliverResult(true, null);
    }

    public void addPendingRequest(ErrorHolder holder) {
        if (queuedRequest == null) {
            queuedRequest = holder;
        } else {
            queuedRequest.children.add(holder);
        }
    }

    /**
     * The base answer is false, so createLoginRequest resets cached content unless a subclass
     * overrides this method.
     */
    public boolean shouldSkipDomainRefresh() {
        return false;
    }

    /**
     * Example: APIGWUserPin maps to the gateway pin operation, while pwPin, silentLogin, udidPin
     * and unknown fall to the credentials operation, as APIGWpwPin does.
     */
    public ErrorHolder errorRequest(LoginType type, Object codeError) {
        if (type == LoginType.APIGWUDID)
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, codeError);
        else if (type == LoginType.APIGWpwPin)
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS, codeError);
        else if (type == LoginType.APIGWUserPin)
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN, codeError);
        return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS, codeError);
    }

    public InitObj2 buildDefaultRequest() {
        // Starts from createSession(true), then sets domain id 0 and an empty guid on the result.
        InitObj2 builder = createSession(true);
        builder.domainId = 0;
        builder.siteGuid = "";
        return builder;
    }

}
