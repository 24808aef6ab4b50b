package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.start.SignedIn;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel prices job: the channel lineup loaded after sign-in stores how long the channels'
 * prices stay valid and schedules the job for then; run, it asks the backend stand-in for the
 * channels' prices again and stores a new validity.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewChannelPricesJobTest {

    @Test
    public void theJobRenewsTheChannelPricesWhenTheirValidityEnds() throws Exception {
        SignedIn.signIn();
        Set<JobRequest> pending = JobManager.instance().getAllJobRequestsForTag(RenewChannelPricesJob.TAG);
        for (int i = 0; i < 150 && pending.isEmpty(); i++) {
            SignedIn.idle();
            pending = JobManager.instance().getAllJobRequestsForTag(RenewChannelPricesJob.TAG);
        }
        JobRequest request = pending.iterator().next();
        long validUntil = AppUtils.getPrefLong("preference_validity_channels");
        assertEquals(validUntil - TimeSync.getTimeCache().currentMillis(), request.getStartMs(), 30_000);

        new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
        for (int i = 0; i < 100 && AppUtils.getPrefLong("preference_validity_channels") == validUntil; i++) {
            SignedIn.idle();
        }
        assertTrue(AppUtils.getPrefLong("preference_validity_channels") > validUntil);
    }
}
