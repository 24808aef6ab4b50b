/*
 * Job that requests fresh channel price information by dispatching a refresh request for the app
 * key name with the stored channel list; it reports success as soon as the request is dispatched.
 */
package app.jobs;

import androidx.annotation.NonNull;

import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.tv.epg.request.RefreshChannelPricesRequest;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

public class RenewChannelPricesJob extends Job {
    public static final String TAG = "RenewChannelPricesJob";

    @NonNull
    @Override
    public Result onRunJob(@NonNull Params params) {
        // update channel price info
        RefreshChannelPricesRequest request = new RefreshChannelPricesRequest(AppUtils.getAppKeyName(), StorageHolder.getStorage().getChannels());
        EventDispatcher.dispatchUpdate(request);

        return Result.SUCCESS;
    }
}
