/*
 * Turns a token refresh into a user data call for GetUsersDataRequest, then converts the reply
 * into Profile objects. After a fresh token, onSuccess builds the API config and sends the call
 * through the owner. onUserDataLoaded keeps users with an OK status and a numeric domain id, and
 * marks the owner's default user. All results and errors are posted through the owner request.
 */
package app.auth.login;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.session.InitObj2;
import app.session.LoginUserResponse;
import f.l.e.l.d.e.session.EntityIdList;
import f.l.e.l.d.e.session.LoginStatus;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.ProfilesResult;

import java.util.ArrayList;

/**
 * Kaltura user data request result converter
 */
public class UserDataCallback implements TokenRequest.TokenResultListener {
    /**
     * All results and errors are posted through this request.
     */
    public final GetUsersDataRequest owner;

    public UserDataCallback(GetUsersDataRequest owner) {
        this.owner = owner;
    }

    /**
     * Called when no token could be obtained; maps the exception to a KALTURA_GET_USER_DATA error.
     */
    @Override
    public void onError(Exception prepareException) {
        // No token refresh possible: raise error manually
        ProfilesResult result = new ProfilesResult(false, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, null, prepareException));
        owner.postError(result, prepareException);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresh) {
        // Prepare Volley call with fresh token
        InitObj2 config = AppUtils.buildApiConfig(true, owner.sessionKey, true);
        owner.profileIds.size();
        // The reply goes to onUserDataLoaded; tokenRefresh is handed on to the API request.
        session.request.GetUsersDataRequest userRequest = session.request.GetUsersDataRequest.create(config, owner.profileIds, this::onUserDataLoaded, tokenRefresh);
        // Cache lifetime comes from config keyed by the request tag.
        userRequest.setCacheTtl(CacheValidity.getConfigInt(userRequest.tag));
        owner.executeRequest(userRequest, userRequest.cacheTtl, true);
    }

    public void onUserDataLoaded(EntityIdList profileGroup) {
        // A null group is an error; an empty group instead posts a successful empty list.
        if (profileGroup == null) {
            ProfilesResult result = new ProfilesResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, null));
            owner.postError(result, owner.lastError);
            return;
        }

        ArrayList<Profile> resultData = new ArrayList<>();
        for (LoginUserResponse profile : profileGroup) {
            String siteId = profile.user.siteGuid;
            // Users whose status is not OK are skipped.
            if (!LoginStatus.OK.equals(profile.respStatus)) {
                continue;
            }

            Profile result = new Profile();
            result.id = profile.user.siteGuid;
            try {
                // A non-numeric or null domainId skips the user, so one bad entry does not fail
                // the whole list.
                result.householdId = Integer.valueOf(profile.user.domainId);
            } catch (Exception e) {
                // Skip users without a valid domain
                continue;
            }

            result.isHouseholdMaster = profile.user.isDomainMaster;
            // The default user gets a localized name instead of their first name.
            if (result.id.equals(owner.currentUserId)) {
                result.name = AppUtils.getLocalizedString("stb_profile_name");
                result.isDefaultUser = true;

            } else {
                result.name = profile.user.basicData.firstName;
                result.isDefaultUser = false;
            }
            result.username = profile.user.basicData.userName;
            result.dynamicData = GdprHelper.toStringMap(profile.user.dynamicData);

            resultData.add(result);
        }

        // Posts even when every user was skipped, which gives an empty successful list.
        owner.postEvent(new ProfilesResult(resultData));
    }
}
