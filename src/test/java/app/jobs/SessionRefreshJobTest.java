package app.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import app.access.TokenManager;
import app.start.SignedIn;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session refresh that sign-in schedules: the job manager runs it through the app's job
 * factory, it refreshes the session at the backend stand-in and keeps the new access token.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshJobTest {

    @Test
    public void theScheduledRefreshRenewsTheSessionToken() throws Exception {
        SignedIn.signIn();
        String before = TokenManager.getInstance().getAccessToken();
        Set<JobRequest> pending = JobManager.instance().getAllJobRequestsForTag(KalturaSessionRefreshJob.TAG);
        assertFalse(pending.isEmpty());

        // the host's job scheduler runs nothing by itself: run the job as the platform service does
        JobRequest request = pending.iterator().next();
        new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
        for (int i = 0; i < 50 && before.equals(TokenManager.getInstance().getAccessToken()); i++) {
            SignedIn.idle();
        }
        assertNotEquals(before, TokenManager.getInstance().getAccessToken());
    }
}
