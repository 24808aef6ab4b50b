package app.auth.login;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.events.SessionEvents;
import app.network.result.kaltura.GenericRequestResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import tv.ott.client.phoenix.api.model.switchuser.UserSwitchListResponse;
import user.LoginSession;

/**
 * Gateway form of the user switch for ChangeUserListener, with the same retry and flag rules.
 */
public class ChangeUserCallback extends ResponseCallback {
    public final ChangeUserListener listener;

    public ChangeUserCallback(ChangeUserListener listener, Class cls) {
        super(cls);
        this.listener = listener;
    }


    @Override
    public void onError(PhoenixErrorResponse error) {
        GenericRequestResult result = listener.pendingResult;
        result.flagged = true;
        this.listener.request.postError(
                result, new InvalidResponseException("NULL ChangeUser response"));
    }

    @Override
    public void onResponse(Object object) {
        ObjectResponse response = (UserSwitchListResponse) object;

        // A null response or result is retried while rateLimit allows, and is then flagged as an
        // error.
        if (response != null && response.result != null) {
            StorageHolder.getStorage().put("Active_SiteGuid", listener.request.siteGuid);
            AppUtils.setProfileSiteGuid(listener.request.siteGuid);
            listener.request.registerListener((LoginSession) response.result);
            SessionEvents.notifyUserChanged();
            listener.request.postEvent(listener.pendingResult);
        } else if (listener.request.rateLimit.consumeAttempt()) {
            listener.request.runThrottled(listener.pendingResult);
        } else {
            GenericRequestResult result = listener.pendingResult;
            result.flagged = true;
            listener.request.postError(
                    result, new InvalidResponseException("NULL ChangeUser response"));
        }
    }
}
