/*
 * Job that asks for fresh authentication tokens by dispatching a token request for the current app
 * key name.
 */
package app.jobs;

import androidx.annotation.NonNull;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.device.register.GetAuthNTokenRequest;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

public class AuthTokenRenewalJob extends Job {
    public static final String TAG = "AuthNTokenRenewalJob";

    @NonNull
    @Override
    public Result onRunJob(Params params) {
        // get new tokens
        EventDispatcher.dispatchUpdate(new GetAuthNTokenRequest(AppUtils.getAppKeyName()));
        // Success is returned as soon as the request is dispatched, not after tokens arrive.
        return Result.SUCCESS;
    }

    @Override
    public void onReschedule(int reason) {

    }
}
