package app.jobs;

import androidx.annotation.NonNull;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.device.register.GetAuthNTokenRequest;

import f.d.a.a.b_2;

/**
 * Only dispatches a token request and reports success at once; the outcome of the request is not
 * awaited.
 */
public class AuthTokenRenewalJob extends b_2 {
    public static final String TAG = "AuthNTokenRenewalJob";

    @NonNull
    @Override
    public c h(b_3 params) {
        // get new tokens
        EventDispatcher.dispatchUpdate(new GetAuthNTokenRequest(AppUtils.getAppKeyName()));
        // Success is returned even if token renewal later fails.
        return c.SUCCESS;
    }

    @Override
    public void g(int reason) {

    }
}
