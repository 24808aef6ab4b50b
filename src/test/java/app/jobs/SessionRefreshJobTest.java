package app.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import app.access.TokenManager;
import app.kaltura.session.KalturaRequestHandler;
import app.start.SignedIn;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session refresh that sign-in schedules: the job manager runs it through the app's job
 * factory, it refreshes the session at the backend stand-in and keeps the new access token. A
 * refused refresh leaves the session spent, so that case runs last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    @Test
    public void theSpentRefreshTokenReportsTheErrorToTheRequest() throws Exception {
        SignedIn.signIn();
        TokenManager.getInstance().saveTokensFromString(TokenManager.getInstance().getAccessToken(), "spent");
        AtomicReference<Exception> failed = new AtomicReference<>();
        KalturaRequestHandler.RetryingRequest request = new KalturaRequestHandler().new RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
            @Override
            public void onRequest(KalturaRequestHandler.RetryingRequest request) {
            }

            @Override
            public void onError(Exception exception) {
                failed.set(exception);
            }
        });

        // the request's session was refused (401); the backend refuses the spent refresh token too
        request.onErrorResponse(new VolleyError(new NetworkResponse(401, new byte[0], Collections.emptyMap(), false)));
        for (int i = 0; i < 50 && failed.get() == null; i++) {
            SignedIn.idle();
        }
        assertNotNull(failed.get());
    }
}
