/*
 * Maps job tags to new job instances for the job library, which calls create when a scheduled
 * request needs a job.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.JobCreator;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

public class JobFactory implements JobCreator {
    @Override
    public Job create(@NonNull String tag) {
        // Each case must match the TAG constant used when scheduling; an unknown tag returns null,
        // meaning this factory does not handle it.
        switch (tag) {
            case DownloadJob.TAG:
                return new DownloadJob();
            case HousekeepingJob.TAG:
                return new HousekeepingJob();
            case PlayCountResetJob.TAG:
                return new PlayCountResetJob();
            case RenewLicenceJob.TAG:
                return new RenewLicenceJob();
            case KalturaSessionRefreshJob.TAG:
                return new KalturaSessionRefreshJob();
            case RenewChannelPricesJob.TAG:
                return new RenewChannelPricesJob();
            case AuthTokenRenewalJob.TAG:
                return new AuthTokenRenewalJob();
            default:
                return null;
        }
    }
}
