/*
 * Checks that recording a programme after signing in leads to a pending JobScheduler job for
 * NotificationJobService. The test signs in, waits for the recordings sync, and dispatches a
 * RecordProgramRequest through EventDispatcher. It then polls the scheduler while letting queued
 * work run, because the job appears only after that work runs.
 */
package com.calmetra.vodafonetv.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
import app.start.SignedIn;

/**
 * Background notifications: a programme recorded against the backend stand-in schedules the
 * notification job for the end of its recording.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingNotificationJobTest {

	@Test
	public void aRecordingSchedulesItsNotificationJob() throws Exception {
		SignedIn.signIn();
		SignedIn.recordingsSynced();
		// 1000071: a programme of News One tomorrow
		EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000071));
		JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
		JobInfo job = null;
		// Up to 150 rounds, each running pending work through SignedIn.idle before asking for job
		// id 100; the loop stops once the job exists, and a null left after all rounds fails the
		// next assertion.
		for (int i = 0; i < 150 && job == null; i++) {
			SignedIn.idle();
			job = scheduler.getPendingJob(100);
		}
		assertNotNull(job);
		assertEquals(NotificationJobService.class.getName(), job.getService().getClassName());
		// The job carries what it is about only in its extras: a type string and an integer id.
		assertEquals("Recording", job.getExtras().getString("extra_type"));
		assertEquals(4334, job.getExtras().getInt("extra_id"));
	}
}
