/*
 * Completes a login against the gateway: it validates the response, imports the session key,
 * stores tokens, user data and household id, and updates the active site guid. handleLoginResponse
 * takes an LoginType.APIGWUDID provider result. It calls resolveLogin to validate and persist the
 * session, then switchSite to set Active_SiteGuid and, if needed, restore the profile's site guid.
 * Failures become ErrorHolder values chosen by login type and are set on the SignInResult.
 */
package app.channels;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.model.authentication.VTVSessionKey;

import app.access.AuthSessionManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.access.TokenManager;
import app.analytics.util.AnalyticsUtils;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.LoginProvider;
import app.billing.prices.UserAccountService;
import app.player.loader.markers.LoginProviderMarker;
import app.model2.ContentSource2;
import app.model2.ErrorHolder;
import app.auth.login.LoginRequest.LoginType;
import app.network.result.kaltura.SignInResult;
import app.catalog.store.TvDatabase;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import user.HouseholdUser;
import user.LoginResponse;
import user.LoginResponseListResponse;
import user.LoginSession;
import app.util.GsonUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.HashMap;

public class LoginRepository extends BaseRepository {

    public final LoginProviderMarker loginService;

    /**
     * The login provider is created on first use and shared through the static
     * ServiceFactory.storageProvider field; the return value of getAuthProvider is discarded.
     */
    public LoginRepository() {
        if (ServiceFactory.storageProvider == null) {
            ServiceFactory.storageProvider = new LoginProvider();
        }
        loginService = ServiceFactory.storageProvider;
        ServiceFactory.getAuthProvider();
    }

    /**
     * Releases the session key held under key, then returns the result unchanged.
     */
    public static SignInResult logAndPass(String key, SignInResult result) {
        AuthSessionManager.getInstance().releaseKey(key);
        return result;
    }

    /**
     * Records the gateway session type and saves the login user id as Active_SiteGuid, or removes
     * that setting when there is no user id. It always clears the pre-offline copy. When
     * canRestore is set and the stored profile site guid differs from the login user, it asks the
     * device provider to update that profile's user data and maps the outcome through
     * handleSiteGuidResult. Otherwise it returns a new SignInResult.
     */
    public final Single<SignInResult> switchSite(final LoginResponse loginResult, boolean canRestore, boolean wipe){
        GdprHelper.saveSessionGateway(LoginType.APIGWUDID, ConfigHolder.getProperties().getProperty("JsonGW"));

        String nearest2 = null;
        if ((loginResult != null) && (loginResult.user != null)) {
            nearest2 = loginResult.user.userId;
        }
        final TvDatabase database = StorageHolder.getStorage();
        if (!TextUtils.isEmpty(nearest2)) {
            database.saveSettingObject("Active_SiteGuid", nearest2);
        } else {
            database.removeSettings("Active_SiteGuid");
        }
        database.removeSettings("Active_SiteGuid_before_offline");

        final SignInResult result = new SignInResult();
        final String number2 = AppUtils.getProfileSiteGuid();

        // For example, login user u1 with profile site guid u2 and canRestore true sends
        // updateUserData(u2, wipe, false); an empty profile guid, or one equal to u1, sends
        // nothing.
        if (canRestore && !TextUtils.isEmpty(number2) && !number2.equals(nearest2)) {
            final UserAccountService deviceProvider = (UserAccountService) ServiceFactory.getDeviceProvider();

                    return Single.create(value ->
                            deviceProvider.updateUserData(number2, wipe, false, value))
                    .map(value ->
                            handleSiteGuidResult(database, number2, result, (UserAccountService.SetUserDataResult) value));

        }
        return Single.just(result);
    }

    /**
     * Types other than the three gateway types fall back to the credentials operation, the same as
     * APIGWpwPin.
     */
    public final ErrorHolder getLoginRequest(final LoginType type, Object cause) {
        if (type == LoginType.APIGWUDID) {
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, cause);

        } else if (type == LoginType.APIGWpwPin) {
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS, cause);

        } else if (type == LoginType.APIGWUserPin) {
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN, cause);

        } else {
            return ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS, cause);
        }
    }

    /**
     * A response counts as success only when both succeeded and done are true; then activeSiteGuid
     * replaces the user id switchSite saved. Otherwise the server code and message are used when
     * response2 exists, else request_http_error wraps response.error, and the result is marked
     * failed.
     */
    public SignInResult handleSiteGuidResult(TvDatabase database, String activeSiteGuid, SignInResult result, UserAccountService.SetUserDataResult response) {
        boolean success = response.succeeded;
        if (!response.succeeded || !response.done) {
            ErrorHolder error;
            if (response.response2 != null) {
                error = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID,
                        response.response2.code,
                        new Exception(response.response2 != null ? response.response2.message : "No error message"));
            } else {
                error = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, "request_http_error", response.error);
            }
            setError(result, response.error, error);
        } else {
            database.saveSettingObject("Active_SiteGuid", activeSiteGuid);
        }
        return result;
    }



    /**
     * Turns a login provider result into a SignInResult stream. On success resolveLogin validates
     * and stores the session; any error it returns fails the result, otherwise switchSite
     * continues. On failure a server error is preferred, then a parsed Volley error, then the raw
     * throwable.
     */
    public SingleSource handleLoginResponse(SignInResult signInResult,
                                   String key,
                                   boolean titles,
                                   boolean add,
                                   LoginProvider.UdidLoginResult result) {
        boolean success = result.succeeded;

        ErrorHolder error2 = null;
        LoginResponse _result = null;

        if (success) {

            ErrorHolder loginError = resolveLogin(LoginType.APIGWUDID, result.result);
            if (loginError != null) {
                setError(signInResult, result.error, loginError);
                AuthSessionManager.getInstance().releaseKey(key);
                return Single.just(signInResult);
            }
            if (result.result != null) {
                // A null inner result passes null to switchSite, which then removes
                // Active_SiteGuid.
                _result = (LoginResponse) result.result.result;
            }
            return switchSite(_result, titles, add);


        } else {
            if (result.phoenixError != null) {
                error2 = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, ErrorMapper.buildErrorCode(result.phoenixError), new Exception(result.phoenixError != null ? result.phoenixError.message : "No error message"));
            } else {
                Throwable throwable = result.error;
                if (throwable instanceof VolleyError) {
                    // Volley errors are parsed into a more specific throwable; if parsing yields
                    // null, the original error is used as the cause.
                    throwable = GdprHelper.parseApiError((VolleyError) result.error);
                }
                error2 = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, "request_http_error", (throwable == null) ? result.error : throwable);
            }
            setError(signInResult, result.error, error2);
        }
        // Reached only on failure; the success path returns through switchSite before this point.
        AuthSessionManager.getInstance().releaseKey(key);
        return Single.just(signInResult);

    }

    /**
     * Validates a login response and persists it, returning null on success or the ErrorHolder of
     * the first failed check. The checks run in order: missing response, user, user id or session;
     * suspended household; user state not OK; session key missing or not imported; household id 0.
     * Nothing is stored until the session key is imported.
     */
    public final ErrorHolder resolveLogin(LoginType type, LoginResponseListResponse response) {

        if (response == null || response.result == null) {
            return getLoginRequest(type, null);
        }

        LoginResponse res = (LoginResponse) response.result;

        HouseholdUser user2 = res.user;
        LoginSession session = res.loginSession;

        if (user2 == null || TextUtils.isEmpty(user2.userId) || session == null) {
            return getLoginRequest(type, null);
        }
        HouseholdUser.HouseholdSuspensionState state = user2.suspensionState;
        if (state == HouseholdUser.HouseholdSuspensionState.SUSPENDED) {
            return getLoginRequest(type, user2.suspensionState);
        }
        HouseholdUser.UserState state2 = user2.userState;
        if (state2 != HouseholdUser.UserState.OK) {
            return getLoginRequest(type, state2);
        }

        VTVSessionKey sessionKey = null;
        boolean result = false;
        if (response.customHeaders != null) {

            try {
                // The session key is parsed as JSON from a custom response header and imported.
                // Any exception there is swallowed and surfaces below as an error code.
                sessionKey = GsonUtils.fromStringClass(response.customHeaders.get("vtv-sessionkey"),
                        VTVSessionKey.class);
                result =  AuthSessionManager.getInstance().importSessionKey(sessionKey);
            } catch (Exception ex) {
            }

            if (sessionKey != null) {  sessionKey.toString(); }
        }
        // A key that never parsed maps to CreateSession; a key that parsed but failed to import
        // maps to ImportKeys.
        if (sessionKey == null) {
            return getLoginRequest(type,  ErrorMapper.ApiGwErrorCode.CreateSession.getId());
        }
        else if (!result) {
            return getLoginRequest(type,  ErrorMapper.ApiGwErrorCode.ImportKeys.getId());

        }

        // From here the login is persisted: tokens, the user as JSON and the last login time in
        // synced milliseconds.
        TokenManager.getInstance().saveTokens(session);
        final TvDatabase database = TokenManager.getInstance().storage;
        database.saveSettingObject("key_kaltura_ott_user_key", GsonUtils.toJson(user2));

        AppPreferences.setLastLoginDate(TimeSync.getTimeCache().currentMillis());
        final String siteGuid = user2.userId;
        final int householdId = user2.householdId;

        final HashMap<String, String> settings = new HashMap();
        if (!TextUtils.isEmpty(siteGuid)) {
            settings.put("Active_SiteGuid", siteGuid);
            // A household id of 0 fails the login with a domainId error chosen by login type,
            // although tokens and user data were already stored above.
            if (householdId == 0) {

                ErrorHolder item;
                if (type == LoginType.udidPin) {
                    item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN, ErrorMapper.SessionKey.domainId);
                } else if (type == LoginType.APIGWUDID) {
                    item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, ErrorMapper.SessionKey.domainId);

                } else if (type == LoginType.APIGWpwPin) {
                    item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS, ErrorMapper.SessionKey.domainId);
                } else if (type == LoginType.APIGWUserPin) {
                    item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN, ErrorMapper.SessionKey.domainId);
                } else {
                    item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, ErrorMapper.SessionKey.domainId);
                }

                return item;

            } else {
                // Active_SiteGuid and DomainID are written together in one addValues call.
                settings.put("DomainID", String.valueOf(householdId));
                if (!settings.isEmpty()) {
                    StorageHolder.getStorage().addValues(settings);
                }

                // Logins other than silentLogin and APIGWUDID reset the cache validity of
                // user-specific content and refresh the profile site guid.
                if ((type != LoginType.silentLogin) && (type != LoginType.APIGWUDID)) {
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
            // Analytics is refreshed for every login that reaches this point, whether or not
            // caches were reset.
            AnalyticsUtils.refresh();

        } else {
            ErrorHolder item;
            if (type == LoginType.udidPin) {
                item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN, ErrorMapper.SessionKey.siteGuid);
            } else if (type == LoginType.APIGWUDID) {
                item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_UDID, ErrorMapper.SessionKey.siteGuid);

            } else if (type == LoginType.APIGWpwPin) {
                item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_CREDENTIALS, ErrorMapper.SessionKey.siteGuid);
            } else if (type == LoginType.APIGWUserPin) {
                item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.VTV_API_GW_LOGIN_WITH_PIN, ErrorMapper.SessionKey.siteGuid);
            } else {
                item = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST, ErrorMapper.SessionKey.siteGuid);
            }
            return item;
        }

        return null;   // setError will not be executed
    }
}
