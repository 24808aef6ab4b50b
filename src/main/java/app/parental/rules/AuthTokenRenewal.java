/*
 * Saves the SSP token as the parent does, then reads the AuthNToken-neverExceed period from
 * configuration. When that period is set, any pending AuthNTokenRenewalJob is cancelled and a new
 * one is scheduled. The new job needs a connected network and has an execution window that starts
 * at the period plus one second and ends one minute later. An empty or missing period schedules
 * nothing and leaves existing jobs in place.
 */
package app.parental.rules;

import android.text.TextUtils;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import app.access.TokenManager;
import app.analytics.tracking.DateTimeUtil;
import app.config2.ConfigHolder;
import device.playback.DrmInfo;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AuthTokenRenewal extends TokenManager {

    @Override
    public void saveSspToken(DrmInfo drmInfo) {
        super.saveSspToken(drmInfo);

        String neverExceedTime = ConfigHolder.getProperties().getProperty("AuthNToken-neverExceed");

        if (!TextUtils.isEmpty(neverExceedTime)) {
            final int renewalDelta = 1000;
            int seconds = DateTimeUtil.periodToSeconds(neverExceedTime);
            // The period plus 1 s of margin, e.g. 3600 s gives 3,601,000 ms. The product
            // is computed in long.
            final long neverExceedValue = seconds * 1000L + renewalDelta;

            // initJobManager runs before the JobManager.instance() calls below, so they have an
            // instance to return.
            initJobManager();

            // delete any existing job
            Set<?> requests = JobManager.instance()
                    .getAllJobRequestsForTag("AuthNTokenRenewalJob");
            // Cancelling by tag first means this method leaves a single renewal job scheduled.
            if (!requests.isEmpty()) {
                JobManager.instance().cancelAllForTag("AuthNTokenRenewalJob");
            }

            TimeUnit.MILLISECONDS.toSeconds(neverExceedValue);

            // schedule job
            JobRequest.Builder request = new JobRequest.Builder("AuthNTokenRenewalJob");
            // The window is 60,000 ms wide; e.g. a 3600 s period gives a window from 3,601,000 ms
            // to 3,661,000 ms.
            request.setExecutionWindow(neverExceedValue, neverExceedValue +
                    renewalDelta * 60);
            request.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
            request.build().schedule();
        }
    }
}
