/*
 * Job that passes licence renewal to the download manager through its license job scheduling call
 * and reports success right after that call returns.
 */
package app.jobs;

import androidx.annotation.NonNull;

import app.access.DownloadManager2;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

public class RenewLicenceJob extends Job {
    public static final String TAG = "RenewalLicenceJob";

    @NonNull
    @Override
    public Result onRunJob(Params params) {
        DownloadManager2.getInstance().scheduleLicenseJob();
        return Result.SUCCESS;
    }

    @Override
    public void onReschedule(int reason) {

    }
}
