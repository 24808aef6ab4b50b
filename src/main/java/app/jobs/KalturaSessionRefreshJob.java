/*
 * Job that refreshes the session tokens. When the API gateway feature is enabled, it locks the
 * token manager on the app key name and dispatches a UDID login request. Otherwise, if tokens
 * exist and a SessionGateway property is set, refreshSession() locks the same key and sends a
 * refresh-token request. The request's callbacks either save the new tokens or turn the failure
 * into an auth error event. releaseSession() unlocks the key, and it is called on token receipt,
 * on error and on cancel. When sync is enabled, the job returns at once.
 */
package app.jobs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.kaltura.model.APIGWException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.ServiceRegistry;
import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.auth.login.UdidLoginRequest;
import app.config2.ConfigHolder;
import app.model.TokenHolder;
import app.model2.AuthError;
import app.session.InitObj2;
import f.l.e.l.d.e.session.TokenResponse;
import f.l.e.n.network.VideoProvider;
import session.request.RefreshAccessTokenRequest;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class KalturaSessionRefreshJob extends Job {
    public static final String TAG = "KalturaSessionRefreshJob";

    /**
     * Lock key, set at the start of each run before any lock is taken and used again by
     * releaseSession to unlock the same key.
     */
    public String gatewayUrl;

    /**
     * when is a delay in milliseconds and the window runs to 10 s later; with replaceExisting
     * false, pending requests stay, so several refreshes can be queued.
     */
    public static void schedule(long when, boolean replaceExisting) {
        TimeUnit.MILLISECONDS.toSeconds(when);
        if (replaceExisting) {
            HashSet<JobRequest> existing = (HashSet<JobRequest>) JobManager.instance().getAllJobRequestsForTag(TAG);
            if (!existing.isEmpty()) {
                JobManager.instance().cancelAllForTag(TAG);
            }
        }

        new JobRequest.Builder(TAG).
                setExecutionWindow(when, when + 10000).
                build().
                schedule();
    }

    @Override
    public void onCancel() {
        releaseSession();
    }

    @NonNull
    @Override
    public Result onRunJob(@NonNull Params params) {
        // With sync enabled, this job never refreshes, and returning success means it is not
        // retried.
        if(AppUtils.isSyncEnabled())
            return Result.SUCCESS;

        gatewayUrl = AppUtils.getAppKeyName();

        if(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            try {
                TokenManager.getInstance().lock(gatewayUrl);

                // update tokens
                EventDispatcher.dispatchUpdate(new UdidLoginRequest(AppUtils.getAppKeyName(), new SessionRefreshListener(this), false));
            } catch (InterruptedException error) {

            }

        } else if(TokenManager.getInstance().hasTokens() && ConfigHolder.getProperties() != null && !TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("SessionGateway"))) {
            // refresh ks using refresh tokens
            try {
                refreshSession();
            } catch (Exception error) {

            }
        } else if(ConfigHolder.getProperties() != null && !TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("SessionGateway"))) {
        }

        return Result.SUCCESS;
    }

    public int getStatusCode(VolleyError error) {
        if (error != null) {
            // A RequestException's own error code takes priority over any HTTP status in the
            // network response.
            if (error instanceof RequestException)
                return ((RequestException) error).errorCode;
            else if (error.networkResponse != null)
                return error.networkResponse.statusCode;
        }
        // 500 is the fallback when there is no error or no HTTP response, which handleError maps
        // to UNKNWON.
        return 500;
    }

    public void onTokensReceived(TokenResponse tokenResponse) {
        if (tokenResponse != null)
        {
            TokenManager.getInstance().saveTokensFromString(tokenResponse.accessToken, tokenResponse.refreshToken);
            releaseSession();

        } else {
            // A null response takes the error path with a message-only VolleyError, which has no
            // network response, so it ends as status 500 and UNKNWON.
            handleError(new VolleyError("no tokens"));
        }
    }

    public final void handleError(Exception error) {
        int statusCode;

        // An APIGWException is unwrapped to its inner VolleyError; any other exception type yields
        // 500.
        if (error instanceof APIGWException)
            statusCode = getStatusCode(((APIGWException) error).volleyError);
        else if (error instanceof VolleyError)
            statusCode = getStatusCode((VolleyError) error);
        else
            statusCode = getStatusCode(null);

        // The lock is released before the event is posted, whatever the status.
        releaseSession();

        AuthError authError;

        // For example, 401 gives UNAUTHORIZED, 403 gives FORBIDDEN, and 404 or 500 gives UNKNWON.
        if (statusCode == 401)
            authError = AuthError.UNAUTHORIZED;
        else if (statusCode == 403)
            authError = AuthError.FORBIDDEN;
        else
            authError = AuthError.UNKNWON;
        EventDispatcher.postEvent(new TokenHolder(authError));
    }

    //region Kaltura Gateway

    public final void refreshSession() throws InterruptedException {
        boolean requiresTrailer = true;
        String tag = TAG;

        InitObj2 apiConfig = AppUtils.buildApiConfig(true, tag, requiresTrailer);
        // Locked here and released through releaseSession, which onTokensReceived, handleError and
        // onCancel call.
        TokenManager.getInstance().lock(gatewayUrl);

        String refreshToken = TokenManager.getInstance().getRefreshToken();
        RefreshAccessTokenRequest request = RefreshAccessTokenRequest.create(apiConfig,
                refreshToken,
                this::onTokensReceived,
                this::handleError);

        // The request's cache lifetime comes from config keyed by the request's tag.
        int maxAge = CacheValidity.getConfigInt(request.tag);
        request.setCacheTtl(maxAge);

        ServiceRegistry.dispatch(VideoProvider.KALTURA, request);
    }

    public final void releaseSession() {
        TokenManager.getInstance().unlock(gatewayUrl);
    }

    //endregion
}
