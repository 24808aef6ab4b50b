/*
 * Writes one profile setting as user dynamic data for the user named by siteGuid. execute()
 * compares that guid with the session's, then either calls syncDynamicData at once or first
 * switches users through ChangeUserTokenListener. syncDynamicData resolves the key and either
 * applies the value locally in sync mode or sends it after a token refresh, and both paths end in
 * applyProfileResult. Every outcome passes through deliverResult, which posts at once unless
 * AppUtils.isSiteGuidChanged reports a change; in that case ChangeUserListener switches users
 * first, with retries bounded by rateLimit.
 */
package app.auth.login;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.merge.TokenRequest;
import app.model2.BatchRequestType;
import app.model2.RetryCounter;
import app.network.result.BaseResult;
import app.network.result.kaltura.GenericRequestResult;
import app.session.InitObj2;
import session.request.SetUserDynamicDataRequest;

import java.util.Collections;

public class SetProfileDynamicDataRequest extends ProfileRequest {

    public Object extra;
    /**
     * Set from AppUtils.isSyncEnabled in execute; when true, the value goes only into the stored
     * profile, with no server write.
     */
    public boolean needsRefresh = false;
    public String siteGuid;
    public ProfileRequest.ProfileSetting callback;
    public String value;

    public SetProfileDynamicDataRequest(
            String requestId, String guid, ProfileRequest.ProfileSetting profileSetting, String value,
            Object extra) {
        super(requestId, "SetProfileDynamicDataRequest");
        this.callback = profileSetting;
        this.value = value;
        this.extra = extra;
        this.siteGuid = guid;
        // Each request gets a fresh counter; the user-switch retries in ChangeUserListener and
        // ChangeUserCallback consume it.
        this.rateLimit = new RetryCounter();
    }

    /**
     * These are static bridges: onProfileResult is called from the write's answer lambda, and
     * continueRequest from ChangeUserTokenListener after a switch.
     */
    public static void onProfileResult(
            SetProfileDynamicDataRequest request, Boolean bool, String key, int domainId) {
        request.applyProfileResult(bool, key, domainId);
    }

    public static void continueRequest(SetProfileDynamicDataRequest request) {
        request.syncDynamicData();
    }

    public final void syncDynamicData() {
        final String key = DorsafenUtils.getDynamicDataKey(callback);
        // A setting without a dynamic-data key cannot be written, so it is delivered as a failure
        // with no error holder.
        if (key == null) {
            deliverResult(new GenericRequestResult(siteGuid, callback, extra, false));
        } else if (this.needsRefresh) {
            // Sync mode takes the domain id from the current session and treats the write as
            // successful.
            InitObj2 builder = createSession(false);
            applyProfileResult(true, key, builder.domainId);
        } else {
            new TokenRequest.TokenRefresher(true, new TokenRequest.TokenResultListener() {
                @Override
                public void onError(Exception exception) {
                    // The error is mapped and delivered to the caller as a failure.
                    deliverResult(new GenericRequestResult(siteGuid, callback, extra, false,
                            ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_MULTI_LANGUAGE, null)));
                    BatchRequestType type = BatchRequestType.UNDEFINED;
                }

                @Override
                public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
                    // The lambda captures this builder, so the answer is applied with the domain
                    // id the write was built with.
                    InitObj2 builder = AppUtils.buildApiConfig(false, sessionKey, true);
                    SetUserDynamicDataRequest req =
                            SetUserDynamicDataRequest.create(
                                    builder, key, value,
                                    isAllowed -> onProfileResult(SetProfileDynamicDataRequest.this,
                                            isAllowed, key, builder.domainId), tokenRefresher);
                    req.setCacheTtl(CacheValidity.getConfigInt(req.tag));
                    executeRequest(req, req.cacheTtl, true);
                }
            }).start();
        }
    }

    public final void applyProfileResult(Boolean success, String profileKey, int domainId) {
        if (success != null && success) {
            String profileSiteGuid = AppUtils.getProfileSiteGuid();
            // With no profile guid, the stored profile is left as it is, yet success is still
            // delivered.
            if (!TextUtils.isEmpty(profileSiteGuid)) {
                Profile profile = StorageHolder.getStorage().getProfile(profileSiteGuid, domainId);
                profile.dynamicData.put(profileKey, this.value);
                storeProfiles(Collections.singletonList(profile));
            }
            deliverResult(new GenericRequestResult(siteGuid, callback, extra, true));
        } else {
            deliverResult(new GenericRequestResult(siteGuid, callback, extra, false,
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_MULTI_LANGUAGE, null)));
        }
    }

    public void deliverResult(GenericRequestResult requestResult) {
        // When the guid has not changed, the result is posted immediately.
        if (!AppUtils.isSiteGuidChanged(createSession(false), siteGuid)) {
            postEvent(requestResult);
        } else {
            // The switch start time is recorded on rateLimit before the switch and any of its
            // retries run.
            rateLimit.startTime = TimeSync.getTimeCache().currentMillis();
            if (TokenManager.getInstance().hasTokens()) {
                new TokenRequest.TokenRefresher(true, new ChangeUserListener(this, requestResult)).start();
            } else {
                // Without stored tokens no switch is attempted: only the profile guid is set
                // locally and the result is posted.
                AppUtils.setProfileSiteGuid(siteGuid);
                postEvent(requestResult);
            }
        }
    }

    @Override
    public void onAllowed(BaseResult result) {
        // A throttled retry switches back to the request's user again before posting the result.
        deliverResult((GenericRequestResult) result);
    }

    @Override
    public void execute() {
        super.execute();

        // Read before the guid comparison, so both the direct sync path and the post-switch sync
        // path see it.
        this.needsRefresh = AppUtils.isSyncEnabled();
        InitObj2 builder = createSession(false);
        String sessionSiteGuid = builder.siteGuid;
        // Compared against the session's own guid; the switch listener is given this.siteGuid, so
        // the value is written for the request's user.
        if (!sessionSiteGuid.equals(this.siteGuid)) {
            // A switch needs stored tokens and a changed guid. Otherwise the session's own guid
            // becomes the profile guid and the write runs under the current session.
            if (TokenManager.getInstance().hasTokens() &&
                    AppUtils.isSiteGuidChanged(builder, this.siteGuid)) {
                new TokenRequest.TokenRefresher(true, new ChangeUserTokenListener(this, this.siteGuid)).start();
            } else {
                AppUtils.setProfileSiteGuid(sessionSiteGuid);
                syncDynamicData();
            }
        } else {
            syncDynamicData();
        }
    }

    @Override
    public void prepareRequest() {
        // Posts a failure with no error holder, using lastError as the cause.
        postError(new GenericRequestResult(siteGuid, callback, extra, false), lastError);
    }
}
