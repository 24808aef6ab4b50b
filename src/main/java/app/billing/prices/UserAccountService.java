/*
 * Account and household operations (profile loading, user switch, sign out, sign up, name change,
 * dynamic data, household join and leave) built on KalturaRequestHandler. Each operation creates a
 * fresh result object, wraps a RequestCallback in a RetryingRequest and executes it; onRequest
 * builds the request, sets its cache TTL from CacheValidity and submits it, and the response
 * listener fills the result and emits it. Failures are also emitted through
 * SingleEmitter.onSuccess with succeeded false, so callers inspect the result rather than the Rx
 * error channel. Several requests are JSON POSTs whose URL comes from buildGatewayUrl and whose
 * method is named in the "m" query parameter.
 */
package app.billing.prices;

import app.config2.ConfigHolder;

import app.player.loader.markers.UserAccountServiceMarker;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Profile;

import api.parser.ClassResponseParser;
import api.parser.NullResponseParser;
import api.request.ApiRequest;
import session.request.GetUsersDataRequest;
import session.request.SetUserDataRequest;
import session.request.SetUserDynamicDataRequest;
import session.request.SignOutRequest;
import session.request.SignUpRequest;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.domain.AddUserToDomainRequest;
import app.domain.RemoveUserFromDomainRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.ErrorHolder;
import app.phoenix.PhoenixErrorResponse;
import app.player.result.LoadResult;
import app.session.InitObj2;
import app.session.InitObjRequest;
import app.session.LoginUserResponse;
import f.l.e.l.d.e.session.EntityIdList;
import f.l.e.l.d.e.session.ExtendedIdResult;
import f.l.e.l.d.e.session.LoginStatus;
import f.l.e.l.d.e.session.RegisterRequest;
import f.l.e.l.d.e.session.SiteUserRequest;
import f.l.e.l.d.e.session.UserBasicData;
import f.l.e.l.d.e.session.UserData;
import f.l.e.l.d.e.session.UserDynamicData;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.util.AppConfig.ContentType;
import f.l.e.l.d.e.session.SiteGuidResult;
import domain.model.DomainDetails;
import domain.model.DomainDetailsCopy;
import domain.model.DomainInfo;
import domain.model.DomainResponseStatus;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAccountService extends KalturaRequestHandler implements UserAccountServiceMarker {

    /**
     * Result of loadUserProfiles; profiles holds only the users that converted into a Profile.
     */
    public class ProfilesResult extends LoadResult {

        public List<Profile> profiles;

        public List<Profile> getProfiles() {
            // Never returns null; when profiles is unset a new empty list is returned, so adding
            // to it does not change this result.
            return profiles == null ? new ArrayList<Profile>() : profiles;
        }
    }

    public class AddToDomainResult extends LoadResult {

        /**
         * Set only on failure, to the server status, or null when no response body arrived.
         */
        public DomainResponseStatus result;
        public boolean isValid;
    }

    public class RemoveFromDomainResult extends LoadResult {

        public DomainResponseStatus status;
        /**
         * Filled with the domain id from the response, not with a status code.
         */
        public int code;
    }

    public class SignUpResult extends LoadResult {

        public LoginStatus status;

        /**
         * Always set to true by setSignUpData, whatever the server reports about the user.
         */
        public boolean householdMaster;
        public String householdId;

        public Profile profile;


        /**
         * Marks success and stores household data in one step; profile may be null when toProfile
         * could not convert the user.
         */
        public void setSignUpData(boolean isMasterHousehold, String householdId, Profile profile) {
            this.succeeded = true;
            this.householdMaster = isMasterHousehold;
            this.householdId = householdId;
            this.profile = profile;
        }
    }

    /**
     * Static so SessionCallback and SessionResponseHandler can create and fill it outside this
     * class.
     */
    public static class SetUserDataResult extends LoadResult {

        public boolean done;
        /**
         * Raw Phoenix error from the gateway user-switch path; stays null on the other path.
         */
        public PhoenixErrorResponse response2;

        public SetUserDataResult() {
            this.done = false;
        }

        /**
         * Sets both flags together; done starts false and markSuccess is its only setter here.
         */
        public void markSuccess() {
            this.succeeded = true;
            this.done = true;
        }
    }

    public class UserDataResult extends LoadResult {
        public LoginUserResponse result;
    }

    public class BooleanResult extends LoadResult {

        /**
         * The server's boolean answer, separate from succeeded, which only says the call
         * completed; a null answer becomes false.
         */
        public boolean success;

        public BooleanResult() {
            this.success = false;
        }
    }

    public class EmptyResult extends LoadResult {

    }

    /**
     * Forwards with the argument order swapped; the list holds the user ids to load.
     */
    public void fetchProfiles(List list, io.reactivex.SingleEmitter listener) {
        loadUserProfiles(listener, list);
    }

    public final void loadUserProfiles(final io.reactivex.SingleEmitter<ProfilesResult> listener, final List<Integer> list) {
        final ProfilesResult result = new ProfilesResult();
        // Read once before the request, so every retry compares against the same default site
        // guid.
        final String defaultSiteGuid = DorsafenUtils.getDefaultSiteGuid();

        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            @Override
            public void onError(Exception exc) {
                // Maps the failure through ErrorMapper for the get-user-data operation and stores
                // the mapped error in result.response next to the raw exception.
                ErrorHolder error = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, null, exc);
                result.succeeded = false;
                result.error = exc;
                result.response = error;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                final InitObj2 buildApiConfig = AppUtils.buildApiConfig(true, UserAccountService.getServiceName(UserAccountService.this), true);
                list.size();
                GetUsersDataRequest create = GetUsersDataRequest.create(buildApiConfig, list,
                        entityIdList -> deliverProfiles(result, listener, defaultSiteGuid, entityIdList), retryingRequest);
                create.setCacheTtl(CacheValidity.getConfigInt(create.tag));
                submit(create, create.cacheTtl, true);
            }

            public void deliverProfiles(ProfilesResult result, io.reactivex.SingleEmitter listener, String defaultSiteGuid, EntityIdList entityIdList) {
                // A null list means no usable response; the result carries a mapped error and an
                // "empty response" exception.
                if (entityIdList == null) {
                    InvalidArgsException exception = new InvalidArgsException("empty response");
                    ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, null);
                    result.succeeded = false;
                    result.error = exception;
                    result.response = error;
                    listener.onSuccess(result);
                    return;
                }
                List<Profile> arrayList = new ArrayList<Profile>();
                for (LoginUserResponse userResponse : entityIdList) {
                    // Only entries with status OK become profiles; other entries are skipped
                    // without any error on the result.
                    if (LoginStatus.OK.equals(userResponse.respStatus)) {
                        UserData userData = userResponse.user;
                        String str = userData.siteGuid;
                        Profile profile = UserAccountService.toProfile(UserAccountService.this, userData, defaultSiteGuid);
                        // A null profile means the user's domain id was not a number, so that user
                        // is left out.
                        if (profile != null) {
                            arrayList.add(profile);
                        }
                        continue;
                    }
                    String str2 = userResponse.user.siteGuid;
                }
                // Succeeds even if every entry was dropped; for example three entries, one not OK
                // and one with domain id "12a", give a one-element list.
                result.succeeded = true;
                result.profiles = arrayList;
                listener.onSuccess(result);
            }
        }, true);
        retryingRequest.execute();
    }

    /**
     * Converts a server user into a Profile; the third argument is the default site guid that
     * marks the set-top-box user.
     */
    public static Profile toProfile(UserAccountService userAccountService, UserData userData, String str) {
        Profile profile = new Profile();
        profile.id = userData.siteGuid;
        try {
            // Integer.valueOf throws on null, non-numeric or out-of-range text, so "4711" becomes
            // 4711 while "47a1" makes the method return null.
            profile.householdId = Integer.valueOf(userData.domainId);
        } catch (Exception e2) {
            return null;
        }
        profile.isHouseholdMaster = userData.isDomainMaster;
        // The default user gets the localized "stb_profile_name" label instead of its first name.
        if (profile.id.equals(str)) {
            profile.name = AppUtils.getLocalizedString("stb_profile_name");
            profile.isDefaultUser = true;
        } else {
            profile.name = userData.basicData.firstName;
            profile.isDefaultUser = false;
        }
        profile.username = userData.basicData.userName;
        // Dynamic data is converted to a string map by GdprHelper.
        profile.dynamicData = GdprHelper.toStringMap(userData.dynamicData);
        return profile;
    }

    /**
     * Switches the session to user str; z forces a refresh and z2 is handed to submit as the
     * background flag.
     */
    public void updateUserData(String str, boolean z, boolean z2, io.reactivex.SingleEmitter listener) {
        setUserDataInternal(listener, str, z, z2);
    }

    public final void setUserDataInternal(final io.reactivex.SingleEmitter<SetUserDataResult> listener, final String str, boolean z, boolean z2) {
        final SetUserDataResult setUserDataResult = new SetUserDataResult();

        // The first and third RetryingRequest arguments are the negation of the force flag, and
        // SessionCallback receives the flag too.
        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(!z, new SessionCallback(this, z, setUserDataResult, listener, str, z2), !z) {
            @Override
            public boolean shouldRetry() {
                // This request type answers false to shouldRetry.
                return false;
            }
        };
        retryingRequest.execute();
    }

    public final void signOutInternal(final io.reactivex.SingleEmitter<EmptyResult> listener) {
        final EmptyResult result = new EmptyResult();

        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            public void deliverSignOut(EmptyResult result, io.reactivex.SingleEmitter listener, String response) {
                // The response body is ignored; any response the NullResponseParser accepts counts
                // as success.
                result.succeeded = true;
                listener.onSuccess(result);
            }

            @Override
            public void onError(Exception exc) {
                result.succeeded = false;
                result.error = exc;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                // Sign out sends only the init config as its JSON body.
                final InitObj2 buildApiConfig = AppUtils.buildApiConfig(false, UserAccountService.getServiceName(UserAccountService.this), true);
                com.android.volley.Response.Listener<String> responseListener = response -> deliverSignOut(result, listener, response);
                Uri.Builder builder = buildGatewayUrl();
                builder.appendQueryParameter("m", "SignOut");
                InitObjRequest body = new InitObjRequest();
                body.initObj = buildApiConfig;
                // The cache key holds only the method name, so it does not vary with the user or
                // config.
                String cacheKey = ApiRequest.join("SignOut");
                HashMap<String, String> headers = new HashMap<>();
                // An empty Accept-Encoding value asks the server for a response without content
                // coding.
                headers.put("Accept-Encoding", "");
                SignOutRequest create = new SignOutRequest(builder.toString(), headers,
                        ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                        new NullResponseParser(), responseListener, retryingRequest);
                create.setCacheTtl(CacheValidity.getConfigInt(create.tag));
                submit(create, create.cacheTtl, true);
            }
        }, true);
        retryingRequest.execute();
    }

    /**
     * str is the user name, str2 the first name and str3 the password.
     */
    public void signUp(String str, String str2, String str3, final UserDynamicData userDynamicData, final io.reactivex.SingleEmitter listener) {
        signUpInternal(listener, str, str2, str3, userDynamicData);
    }

    public final void signUpInternal(final io.reactivex.SingleEmitter<SignUpResult> listener, final String str, final String str2, final String str3, final UserDynamicData userDynamicData) {
        final SignUpResult result = new SignUpResult();

        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            @Override
            public void onError(Exception e) {
                result.succeeded = false;
                result.error = e;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                final InitObj2 buildApiConfig = AppUtils.buildApiConfig(true, UserAccountService.getServiceName(UserAccountService.this), true);
                com.android.volley.Response.Listener<ExtendedIdResult> responseListener = extendedIdResult -> deliverSignUp(result, listener, extendedIdResult);
                Uri.Builder builder = buildGatewayUrl();
                builder.appendQueryParameter("m", "SignUp");
                RegisterRequest body = new RegisterRequest();
                body.initObj = buildApiConfig;
                // A null dynamic-data argument is sent as an empty UserDynamicData object instead
                // of being omitted.
                body.dynamicData = userDynamicData == null ? new UserDynamicData() : userDynamicData;
                body.affiliateCode = "";
                UserBasicData basicData = new UserBasicData();
                basicData.userName = str;
                basicData.firstName = str2;
                body.basicData = basicData;
                body.password = str3;
                // The key joins the method name, config, user name, first name and password, so
                // distinct sign-ups get distinct keys.
                String cacheKey = ApiRequest.join("SignUp", buildApiConfig, str, str2, str3);
                SignUpRequest create = new SignUpRequest(builder.toString(), null,
                        ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                        new ClassResponseParser<>(ExtendedIdResult.class), responseListener, retryingRequest);
                create.setCacheTtl(CacheValidity.getConfigInt(create.tag));
                submit(create, create.cacheTtl, true);
            }

            public void deliverSignUp(SignUpResult result, io.reactivex.SingleEmitter listener, ExtendedIdResult extendedIdResult) {
                if (extendedIdResult != null) {
                    LoginStatus status = extendedIdResult.respStatus;
                    if (status != null) {
                        // these statuses still come with the user's data
                        int ordinal = status.ordinal();
                        // Only these three LoginStatus ordinals take the success path; any other
                        // status, a null status or a null body falls through to the failure
                        // branch.
                        if (ordinal == 0 || ordinal == 1 || ordinal == 21) {
                            Profile profile = UserAccountService.toProfile(UserAccountService.this, extendedIdResult.user, DorsafenUtils.getDefaultSiteGuid());
                            // The household id comes from the user's domain id text, while the
                            // profile needs it numeric; a non-numeric id still succeeds but with a
                            // null profile.
                            result.setSignUpData(true, extendedIdResult.user.domainId, profile);
                            listener.onSuccess(result);
                            return;
                        }
                    }
                }

                // The failure keeps the server status for the caller, or null when no body came
                // back.
                result.status = extendedIdResult != null ? extendedIdResult.respStatus : null;
                // Nulls are passed to LoadResult.setResult before the result is emitted.
                result.setResult(null, null);
                listener.onSuccess(result);
            }
        }, true);
        retryingRequest.execute();
    }

    /**
     * Sets user str's first name to str2; the request starts when the Single is subscribed.
     */
    public Single<UserDataResult> setUserData(final String str, final String str2) {
        return Single.create(listener -> setUserDataAsync(listener, str, str2));
    }

    public final void setUserDataAsync(final io.reactivex.SingleEmitter<UserDataResult> listener, final String str, final String str2) {
        final UserDataResult result = new UserDataResult();

        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            private void deliverResult(UserDataResult result, io.reactivex.SingleEmitter listener, LoginUserResponse loginUserResponse) {
                // Marks success for any parsed response, including a null one; the server's own
                // status is left in result.result for the caller.
                result.succeeded = true;
                result.result = loginUserResponse;
                listener.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                result.succeeded = false;
                result.error = e;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                InitObj2 buildApiConfig = AppUtils.buildApiConfig(false, UserAccountService.getServiceName(UserAccountService.this), true);
                com.android.volley.Response.Listener<LoginUserResponse> responseListener = response -> deliverResult(result, listener, response);
                Uri.Builder builder = buildGatewayUrl();
                builder.appendQueryParameter("m", "SetUserData");
                SiteUserRequest body = new SiteUserRequest();
                body.initObj = buildApiConfig;
                body.siteGuid = str;
                UserBasicData basicData = new UserBasicData();
                basicData.firstName = str2;
                body.basicData = basicData;
                // The empty string between the site guid and the first name keeps the key's field
                // layout matching the other joins.
                String cacheKey = ApiRequest.join("SetUserData", buildApiConfig, str, "", str2);
                ApiRequest create = new SetUserDataRequest(builder.toString(), null,
                        ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                        new ClassResponseParser<>(LoginUserResponse.class), responseListener, retryingRequest);
                // Unlike the other requests, the TTL key here is the literal method name, not the
                // request's tag.
                create.setCacheTtl(CacheValidity.getConfigInt("SetUserData"));
                submit(create, create.cacheTtl, true);
            }
        }, true);
        retryingRequest.execute();
    }

    /**
     * Despite the name, it sends a SetUserDynamicDataRequest built from str and str2 and reports
     * the server's boolean answer.
     */
    public Single<BooleanResult> checkCredentials(final String str, final String str2) {
        return Single.create(listener -> checkCredentialsAsync(listener, str, str2));
    }

    public final void checkCredentialsAsync(final io.reactivex.SingleEmitter<BooleanResult> listener, final String str, final String str2) {
        final BooleanResult result = new BooleanResult();
        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            private void deliverBoolean(BooleanResult result, io.reactivex.SingleEmitter listener, Boolean bool) {
                // A null answer counts as false, yet succeeded is still true because the call
                // completed.
                boolean z = bool != null && bool.booleanValue();
                result.succeeded = true;
                result.success = z;
                listener.onSuccess(result);
            }

            @Override
            public void onError(Exception exc) {
                result.succeeded = false;
                result.error = exc;
                // The exception is overwritten with null, so subscribers see succeeded false with
                // no error attached.
                result.error = null;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                InitObj2 buildApiConfig = AppUtils.buildApiConfig(false, UserAccountService.getServiceName(UserAccountService.this), true);
                SetUserDynamicDataRequest create = SetUserDynamicDataRequest.create(buildApiConfig, str, str2,
                        bool -> deliverBoolean(result, listener, bool), retryingRequest);
                create.setCacheTtl(CacheValidity.getConfigInt(create.tag));
                submit(create, create.cacheTtl, true);
            }
        }, true);
        retryingRequest.execute();
    }

    /**
     * Adds user str to the household; the request starts when the Single is subscribed.
     */
    public Single<AddToDomainResult> addUserToDomain(final String str) {
        return Single.create(listener -> addUserToDomainAsync(listener, str));
    }

    public final void addUserToDomainAsync(final io.reactivex.SingleEmitter<AddToDomainResult> listener, final String str) {
        final AddToDomainResult result = new AddToDomainResult();

        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            private void deliverAddToDomain(AddToDomainResult result, io.reactivex.SingleEmitter listener, DomainDetails domainDetails) {
                if (domainDetails != null) {
                    domainDetails.getResponseStatus();
                    // Only status OK succeeds; any other status keeps the status in result.result
                    // for the caller.
                    if (domainDetails.getResponseStatus() == DomainResponseStatus.OK) {
                        result.succeeded = true;
                        result.isValid = true;
                        listener.onSuccess(result);
                        return;
                    }
                }
                // On failure the caller gets the server status, or null when no body arrived, plus
                // succeeded false and a null error.
                result.result = domainDetails != null ? domainDetails.getResponseStatus() : null;
                InvalidArgsException exception = new InvalidArgsException("empty response");
                result.succeeded = false;
                result.error = exception;
                result.error = null;
                listener.onSuccess(result);
            }

            @Override
            public void onError(Exception exc) {
                result.succeeded = false;
                result.error = exc;
                result.error = null;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                InitObj2 buildApiConfig = AppUtils.buildApiConfig(true, UserAccountService.getServiceName(UserAccountService.this), true);
                com.android.volley.Response.Listener<DomainDetails> responseListener = domainDetails -> deliverAddToDomain(result, listener, domainDetails);
                Uri.Builder builder = buildGatewayUrl();
                builder.appendQueryParameter("m", "AddUserToDomain");
                SiteGuidResult body = new SiteGuidResult();
                body.initObj = buildApiConfig;
                body.siteGuid = str;
                // The key holds the method name, the config and the site guid, so requests
                // for different users never share a key.
                String cacheKey = ApiRequest.join("AddUserToDomain", buildApiConfig, str);
                AddUserToDomainRequest create = new AddUserToDomainRequest(builder.toString(), null,
                        ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                        new ClassResponseParser<>(DomainDetails.class), responseListener, retryingRequest);
                create.setCacheTtl(CacheValidity.getConfigInt(create.tag));
                submit(create, create.cacheTtl, true);
            }
        }, true);
        retryingRequest.execute();
    }

    /**
     * Removes user str from the household; the request starts when the Single is subscribed.
     */
    public Single<RemoveFromDomainResult> removeUserFromDomain(final String str) {
        return Single.create(listener -> removeUserFromDomainAsync(listener, str));
    }

    public final void removeUserFromDomainAsync(final io.reactivex.SingleEmitter<RemoveFromDomainResult> listener, final String str) {
        final RemoveFromDomainResult result = new RemoveFromDomainResult();

        RetryingRequest retryingRequest = new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {

            private void deliverRemoveFromDomain(RemoveFromDomainResult result, io.reactivex.SingleEmitter listener, DomainDetailsCopy domainDetailsCopy) {
                // Success needs both a body and domain info; otherwise the result is emitted
                // without setting succeeded.
                if (domainDetailsCopy != null) {
                    DomainInfo domain = domainDetailsCopy.domain;
                    if (domain != null) {
                        int domainId = domain.domainId;
                        DomainResponseStatus status = domainDetailsCopy.getResponseStatus();
                        result.succeeded = true;
                        // The domain id is stored in the field named code.
                        result.code = domainId;
                        result.status = status;
                    }
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Exception exc) {
                result.succeeded = false;
                result.error = exc;
                result.error = null;
                listener.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                InitObj2 buildApiConfig = AppUtils.buildApiConfig(true, UserAccountService.getServiceName(UserAccountService.this), true);
                com.android.volley.Response.Listener<DomainDetailsCopy> responseListener = domain -> deliverRemoveFromDomain(result, listener, domain);
                Uri.Builder builder = buildGatewayUrl();
                builder.appendQueryParameter("m", "RemoveUserFromDomain");
                SiteGuidResult body = new SiteGuidResult();
                body.initObj = buildApiConfig;
                body.siteGuid = str;
                // Same key shape as the add request, so add and remove for one user never share a
                // key.
                String cacheKey = ApiRequest.join("RemoveUserFromDomain", buildApiConfig, str);
                RemoveUserFromDomainRequest create = new RemoveUserFromDomainRequest(builder.toString(), null,
                        ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                        new ClassResponseParser<>(DomainDetailsCopy.class), responseListener, retryingRequest);
                create.setCacheTtl(CacheValidity.getConfigInt(create.tag));
                submit(create, create.cacheTtl, true);
            }
        }, true);
        retryingRequest.execute();
    }

    // Builds the session gateway URL, moving a fragment into the path and keeping the query when needed.
    private static Uri.Builder buildGatewayUrl() {
        // The whole URL comes from the SessionGateway configuration property.
        String property = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        Uri uri = Uri.parse(property);
        // Uri.Builder methods return the same builder, so configuredBuilder and builder are one
        // object.
        Uri.Builder configuredBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        String fragment = uri.getFragment();
        // The fragment joins the path only when both are non-empty; a path without a fragment is
        // used as is.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }
        // The leading slash is stripped before the path goes to applyPath, so "/gateway/json" is
        // passed as "gateway/json".
        if (!MessageBuilder.applyPath(configuredBuilder,
                !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            // The configured query is copied only when applyPath returns false.
            builder.encodedQuery(uri.getEncodedQuery());
        }
        return builder;
    }

    /**
     * The service argument is not used; the access and refresh tokens go straight to TokenManager.
     */
    public static void storeUserData(UserAccountService userAccountService, String str, String str2) {
        TokenManager.getInstance().saveTokensFromString(str, str2);
    }

    /**
     * Returns the constant "KalturaRequest" whatever service is passed; every buildApiConfig call
     * here gets this name.
     */
    public static String getServiceName(UserAccountService userAccountService) {
        return "KalturaRequest";
    }
}
