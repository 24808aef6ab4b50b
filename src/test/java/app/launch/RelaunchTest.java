package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.calmetra.vodafonetv.lib.service.NotificationJobService;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

/**
 * Starting the app again while its process runs: the launch checks the stored login and goes on home signed in,
 * to sign-in signed out (Settings, Sign out); a "recording completed" notification's tap signed out reaches
 * sign-in too (the tablet: TabletRelaunchTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {

	/** Leaves the app (each screen shown is paused), starts it again by the intent, and names the screen it goes on to. */
	static String startAgain(Intent intent) throws InterruptedException {
		for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
		}
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens started before
		}
		Robolectric.buildActivity(LaunchActivity.class, intent).setup();
		for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			SignedIn.idle();
		}
		Intent next = shadowOf(app).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Signed in, started from the launcher again: home; Settings, Sign out, started again: sign-in. */
	static void homeThenSignIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), startAgain(launcher));
		FragmentActivity home = SettingsDrawer.open();
		SettingsDrawer.tap(home.findViewById(R.id.settings_default_sign_out));
		assertEquals(AuthenticationActivity.class.getName(), startAgain(launcher));
		signInShows();
	}

	static void signInShows() throws InterruptedException {
		Activity signIn = Robolectric.buildActivity(AuthenticationActivity.class, SignedIn.started(AuthenticationActivity.class)).setup().get();
		for (int i = 0; i < 100 && !SignedIn.laidOut(signIn.findViewById(R.id.bv_sign_in)); i++) {
			SignedIn.idle();
		}
		assertTrue(SignedIn.laidOut(signIn.findViewById(R.id.bv_sign_in)));
	}

	@Test
	public void startedAgainItGoesHomeOrToSignIn() throws Exception {
		SignedIn.signIn();
		SignedIn.recordingsSynced();
		// News One's Evening News tomorrow, recorded; at its end the notification job shows "recording completed"
		EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000071));
		JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
		for (int i = 0; i < 150 && scheduler.getPendingJob(100) == null; i++) {
			SignedIn.idle();
		}
		JobInfo job = scheduler.getPendingJob(100);
		ShadowSystemClock.advanceBy(Duration.ofMillis(job.getMinLatencyMillis()).plusHours(2));
		Robolectric.buildService(NotificationJobService.class).create().get()
				.onStartJob(new JobParameters(null, null, 100, job.getExtras(), null, null, 0, false, false, false, null, null, null));
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		for (int i = 0; i < 150 && shadowOf(manager).size() == 0; i++) {
			SignedIn.idle();
		}
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertFalse(shown.isEmpty());
		homeThenSignIn();

		// signed out, the notification's tap starts the app, which goes on to sign-in
		shown.get(0).contentIntent.send();
		assertEquals(AuthenticationActivity.class.getName(), startAgain(SignedIn.started(LaunchActivity.class)));
		signInShows();
	}
}
