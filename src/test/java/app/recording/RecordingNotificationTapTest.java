package app.recording;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calmetra.vodafonetv.lib.service.NotificationJobService;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
import app.start.SignedIn;

/**
 * "Recording completed" notifications: once the recordings have ended the platform runs the notification job,
 * and a tap on each notification (its content intent sent, as the platform sends it) opens that recording's
 * programme, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingNotificationTapTest {

	@Test
	public void eachNotificationsTapOpensItsProgramme() throws Exception {
		SignedIn.signIn();
		SignedIn.recordingsSynced();
		JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
		// News One tomorrow from 10:00 to 17:00: Evening News (1000071), Late Edition, Morning News, Business Today, World
		// Report and Weather Hour; each recording schedules the notification job anew, for the first to end
		JobInfo job = null;
		for (int programme = 1000071; programme <= 1000076; programme++) {
			JobInfo before = job;
			EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), programme));
			for (int i = 0; i < 150 && (job == null || job == before); i++) {
				SignedIn.idle();
				job = scheduler.getPendingJob(100);
			}
		}
		assertNotNull(job);

		// the platform runs the job once its latency has passed; seven hours on, every recording has ended and has its
		// notification (those shown in the same millisecond share one)
		ShadowSystemClock.advanceBy(Duration.ofMillis(job.getMinLatencyMillis()).plusHours(7));
		Robolectric.buildService(NotificationJobService.class).create().get()
				.onStartJob(new JobParameters(null, null, 100, job.getExtras(), null, null, 0, false, false, false, null, null, null));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		for (int i = 0; i < 150 && notifications.size() == 0; i++) {
			SignedIn.idle();
		}
		List<Notification> shown = notifications.getAllNotifications();
		assertFalse(shown.isEmpty());

		// each notification's tap, as the platform sends its content intent, opens its programme
		for (Notification notification : shown) {
			String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			String title = Stream.of("Evening News", "Late Edition", "Morning News", "Business Today", "World Report", "Weather Hour")
					.filter(text::endsWith).findFirst().get();
			notification.contentIntent.send();
			Intent opened = SignedIn.started(MobileProgrammeInfoActivity.class);
			assertNotNull(title, opened);
			Activity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class, opened).setup().get();
			View programme = null;
			for (int i = 0; i < 100 && programme == null; i++) {
				SignedIn.idle();
				programme = SignedIn.shown(info.getWindow().getDecorView(), title);
			}
			assertNotNull(title, programme);
		}
	}
}
