package app.auth.login;

import java.util.ArrayList;
import java.util.List;

import app.analytics.tracking.DorsafenUtils;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.ProfilesResult;

/**
 * Loads the data of several users after refreshing the session token
 */
public class GetUsersDataRequest extends TokenRequest {
    public String currentUserId;

    public List<Integer> profileIds;

    public GetUsersDataRequest(String requestId, List<Integer> profileIds) {
        super(requestId, "GetUsersDataRequest");
        this.profileIds = profileIds;
    }

    //region BaseRequest
    @Override
    public void execute() {
        super.execute();

        // Null or empty ids produce an empty successful result without a token refresh.
        if (profileIds == null || profileIds.isEmpty()) {
            postEvent(new ProfilesResult(new ArrayList<>()));
            return;
        }

        // Default user id, marked as the default profile in the results
        currentUserId = DorsafenUtils.getDefaultSiteGuid();

        // Refresh KS and report back
        new TokenRefresher(true, new UserDataCallback(this)).start();
    }

    @Override
    public void prepareRequest() {
        postError(new ProfilesResult(new ArrayList<>()), lastError);
    }
    //endregion
}
