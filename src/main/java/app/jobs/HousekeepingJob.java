/*
 * Job that deletes downloads that were watched (when the remove-after-play setting is on), expired
 * or failed. schedule() replaces any pending run and stores in the job extras whether the run is a
 * background one, and onRunJob reads that flag back. A foreground run cleans up at once. A
 * background run proceeds only while the download manager is suspended. It then cleans up inside
 * the background download window, retries in ten minutes if the window has just closed, or
 * schedules itself for the window's next start. Nothing runs until the initialized flag is set.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Time;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import app.access.DownloadManager2;
import app.access.HomeNetworkMonitor;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.sync.RealmHelper;
import app.model2.RemovalReason;
import app.model2.ViewingProgress;
import app.model3.DownloadAssetRealm;
import app.realm.query.RealmQueries;
import app.sync.convert.AssetMapper;

import f.l.e.drm.download.DownloadState2;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HousekeepingJob extends Job {
    public static final String TAG = "HousekeepingJob";

    /**
     * Extras key for the background flag; schedule writes it and onRunJob reads it, so both must
     * use this key.
     */
    private static final String EXTRA_BACKGROUND = "extra_background";

    public static void schedule(long when, boolean background) {
        HashSet<JobRequest> existing = (HashSet<JobRequest>) JobManager.instance().getAllJobRequestsForTag(TAG);
        if (!existing.isEmpty()) {
            JobManager.instance().cancelAllForTag(TAG);
        }

        PersistableBundleCompat jobData = new PersistableBundleCompat();
        jobData.putBoolean(EXTRA_BACKGROUND, background);

        JobRequest.Builder builder = new JobRequest.Builder(TAG);
        // when is a delay in milliseconds from now, and the run may start up to 5 s later; for
        // example, 600000 gives a window of 600000 to 605000 ms.
        builder.setExecutionWindow(when, when + 5000);
        builder.setExtras(jobData);
        builder.build().schedule();
    }

    @NonNull
    @Override
    public Result onRunJob(Params params) {
        params.getId();
        PersistableBundleCompat extras = params.getExtras();
        boolean isBackgroundJob = false;
        // A missing value counts as a foreground run.
        isBackgroundJob = extras.getBoolean(EXTRA_BACKGROUND, false);

        // A background run while the download manager is not suspended does nothing and does not
        // schedule itself again.
        if(VodafoneTVLibApp.initialized && (!isBackgroundJob || DownloadManager2.getInstance().suspended))
        { // only cleanup if sdk initialized
            // Sampled before the network refresh; if it was true but is false afterwards, the run
            // takes the ten-minute retry branch instead of waiting for the next start time.
            boolean wasDuringBackgroundWindow = AssetRules.isInBackgroundDownloadWindow();

            if(isBackgroundJob) {
                // refresh network info
                HomeNetworkMonitor.getNetworkInfo(VodafoneTVLibApp.getContext());

                if(AssetRules.isInBackgroundDownloadWindow()) {
                    cleanupDownloads();

                } else if(wasDuringBackgroundWindow) {
                    // reschedule in 10 minutes
                    long inTenMinutes = 1000 * 60 * 10;
                    TimeUnit.MILLISECONDS.toMinutes(inTenMinutes);
                    schedule(inTenMinutes, true);

                } else {
                    // The next start comes from the minimum value string of the time-limited
                    // background download setting; if parseTime returns null, no further run is
                    // scheduled.
                    Time start = DateTimeUtil.parseTime(AppPreferences.DownloadSetting.TIME_LIMITED_BACKGROUND_DOWNLOAD.getMinValueString());
                    if(start != null) {
                        long now = TimeSync.getTimeCache().currentMillis();
                        long nextStart = DateTimeUtil.toMillisOfDay(now, start);

                        long inMillis = nextStart - now;
                        // A start that is now or already past moves one day ahead; for example, a
                        // nextStart 3600000 ms behind now plus 86400000 gives a delay of 82800000
                        // ms (23 h).
                        if(inMillis <= 0) {
                            nextStart += TimeUnit.DAYS.toMillis(1);
                            inMillis = nextStart - now;
                        }
                        schedule(inMillis, true);
                    }
                }
            } else {
                cleanupDownloads();
            }
        }
        return Result.SUCCESS;
    }

    /**
     * Deletes in two passes through the download manager, each with its own removal reason and
     * false as the last argument: watched assets first, then the current domain's Expired or
     * Failed assets.
     */
    public final void cleanupDownloads() {
        // auto-remove watched
        if(AppPreferences.DownloadSetting.REMOVE_AFTER_PLAY.getValueBoolean()) {
            StorageHolder.getStorage();
            List<DownloadState2> removed = Collections.singletonList(DownloadState2.Removed);
            List<DownloadAsset> watched = RealmQueries.queryDownloadAssets(DorsafenUtils.getDomainId(), null, null, null, null, ViewingProgress.WATCHED, removed, null, null);
            for(DownloadAsset vod : watched) {
                vod.getDownloadAssetId();

                DownloadManager2.getInstance().deleteAsset(vod, RemovalReason.REMOVE_AFTER_PLAY, false);
            }
        }

        // remove expired and failed
        StorageHolder.getStorage();
        List<DownloadState2> ignore = Arrays.asList(DownloadState2.Expired, DownloadState2.Failed);
        Integer domainId = DorsafenUtils.getDomainId();
        List<DownloadAsset> expired = new ArrayList<>();
        // Rows are mapped to plain DownloadAsset objects inside the block because
        // try-with-resources closes the Realm afterwards; if anything throws, expired stays empty
        // and nothing is deleted.
        try (Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            query.b.checkIfValid();
            query.equalTo("domainId", domainId);
            RealmQueries.filterDownloadStates(query, ignore, false);
            expired = AssetMapper.toDownloads(query.findAll());
        } catch (Exception e) {
        }

        expired.size();
        for(DownloadAsset vod : expired) {
            vod.getState();
            vod.getDownloadAssetId();

            // Any asset not in Expired state is deleted with the FAILED reason.
            RemovalReason reason = RemovalReason.FAILED;
            if(vod.getState() == DownloadState2.Expired)
                reason = RemovalReason.EXPIRED;

            DownloadManager2.getInstance().deleteAsset(vod, reason, false);
        }
    }
}
