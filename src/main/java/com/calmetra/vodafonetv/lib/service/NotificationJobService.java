/*
 * Delivers asset notifications through JobScheduler on newer platforms. scheduleJob serializes the
 * asset to JSON, stores its concrete class name so it can be rebuilt as that subtype, and
 * schedules a one-off delayed job; onStartJob reads the same keys back. If rebuilding works and
 * the matching notification setting is on, a PictureLoader takes over after a time sync and the
 * job stays running. Otherwise, for recording notifications only, the recording alarm is scheduled
 * again.
 */
package com.calmetra.vodafonetv.lib.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.util.GsonUtils;
import app.images.PictureLoader;
import app.access.AssetNotifier;
import app.access.TimeSync;
import app.analytics.tracking.AssetRules;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationJobService extends JobService {

    /**
     * Holds the PictureLoader created by the most recent onStartJob that handed off work;
     * checkTask sends to it.
     */
    public  PictureLoader worker;

    /**
     * Dereferences worker without a check, so it must only run after onStartJob has assigned one.
     */
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            TimeSync.getInstance().requestSync(tNow -> worker.sendEmptyMessage(0));
        }
    };

    /**
     * Returns without scheduling when the asset or the type is null; delayMs is the earliest delay
     * before the job may run.
     */
    public static void scheduleJob(Context context, Asset asset, int uniqueId, AssetNotifier.NotificationType notificationType, String body, long delayMs) {
        if (asset == null || notificationType == null) return;

        // All recording notifications share one job id, so a new one replaces the pending one
        int jobUniqueId = notificationType == AssetNotifier.NotificationType.Recording ? 100 : uniqueId;
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("extra_asset_class", asset.getClass().getName());
        bundle.putString("extra_asset", GsonUtils.toJson(asset));
        bundle.putString("extra_type", notificationType.toString());
        if (!TextUtils.isEmpty(body)) {
            bundle.putString("extra_message", body);
        }
        // The caller's uniqueId is stored even for recordings, whose job id is 100, so the worker
        // still receives the original id.
        bundle.putInt("extra_id", uniqueId);
        ComponentName componentName = new ComponentName(context, NotificationJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobUniqueId, componentName);
        builder.setExtras(bundle);
        builder.setMinimumLatency(delayMs);
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        try {
            // Cancelling first drops any pending job with the same id before the new one is
            // scheduled.
            jobScheduler.cancel(jobUniqueId);
            jobScheduler.schedule(builder.build());
        } catch (NullPointerException | IllegalArgumentException ignore) {

        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // These keys must match the ones written in scheduleJob; the extra id falls back to -1
        // when absent.
        String extraAssetClass = params.getExtras().getString("extra_asset_class", null);
        String extraAsset = params.getExtras().getString("extra_asset", null);
        String extraType = params.getExtras().getString("extra_type", null);
        String extraMessage = params.getExtras().getString("extra_message", null);
        int extraId = params.getExtras().getInt("extra_id", -1);
        Asset asset;
        AssetNotifier.NotificationType notificationType;

        try {
            // A missing class name, unknown class, bad JSON or unknown type name all end in the
            // catch block below.
            asset = Asset.class.cast(GsonUtils.fromStringClass(extraAsset, Class.forName(extraAssetClass)));
            // A missing type is treated as a recording notification.
            notificationType = !TextUtils.isEmpty(extraType) ? AssetNotifier.NotificationType.valueOf(extraType) : AssetNotifier.NotificationType.Recording;

            // Recording notifications are checked against the Recording setting, and every other
            // type against the D_available setting.
            if (asset != null && AssetRules.isRecordingNotificationEnabled(false, (notificationType != AssetNotifier.NotificationType.Recording) ? AssetNotifier.NotificationType.D_available : notificationType)) {
                PictureLoader jobWorker = new PictureLoader(this, params, asset, extraId, notificationType, extraMessage);
                worker = jobWorker;
                // The handler first requests a time sync, then gets message 0; returning true
                // tells JobScheduler the work continues after this method returns.
                jobWorker.post(() -> TimeSync.getInstance().requestSync(tNow -> jobWorker.sendEmptyMessage(0)));
                return true;
            } else if (notificationType == AssetNotifier.NotificationType.Recording) {
                AssetNotifier.scheduleRecordingAlarm();
            }
        } catch (Exception e) {
            // After a failure the alarm is rescheduled only when the type was missing or was
            // Recording.
            if (TextUtils.isEmpty(extraType) || AssetNotifier.NotificationType.Recording.name().equals(extraType)) {
                AssetNotifier.scheduleRecordingAlarm();
            }
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the system to reschedule the job if it is stopped before finishing.
        return true;
    }
}
