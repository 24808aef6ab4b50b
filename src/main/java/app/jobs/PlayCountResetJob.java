/*
 * Job that resets the play counts of downloaded assets whose play reset time has arrived, then
 * schedules itself for the next pending reset. A timestamp of -1 marks an asset with no pending
 * reset. A first query finds the current domain's rows due at or before now, in seconds. Each is
 * given a timestamp of -1 and a play count of 0, then handed to the download manager under its
 * lock. A second query finds the earliest future timestamp, and schedule() replaces any pending
 * run with one due then.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.DownloadManager2;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.sync.RealmHelper;
import app.model3.DownloadAssetRealm;
import app.sync.convert.AssetMapper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import io.realm.Realm;
import io.realm.Sort;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayCountResetJob extends Job {
    public static final String TAG = "DownloadPlayCountResetJob";

    /**
     * when is a delay in milliseconds; cancelling first means only the newest delay counts, and
     * the run may start up to 10 s late.
     */
    public static void schedule(long when) {
        HashSet<JobRequest> existing = (HashSet<JobRequest>) JobManager.instance().getAllJobRequestsForTag(TAG);
        if (!existing.isEmpty()) {
            JobManager.instance().cancelAllForTag(TAG);
        }

        TimeUnit.MILLISECONDS.toSeconds(when);
        new JobRequest.Builder(TAG).
                setExecutionWindow(when, when + 10000).
                build().
                schedule();
    }

    @NonNull
    @Override
    public Result onRunJob(@NonNull Params params) {
        Sort order = Sort.ASCENDING;

        // play reset offline assets
        StorageHolder.getStorage();
        Integer domainId = DorsafenUtils.getDomainId();
        List<DownloadAsset> assets = new ArrayList<>();
        // Rows are mapped to plain objects before try-with-resources closes the Realm; a failure
        // leaves the list empty, so no counts are reset.
        try (Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            query.b.checkIfValid();
            query.equalTo("domainId", domainId);
            query.notEqualTo("playResetTimeStamp", -1);
            // Timestamps are in seconds; one equal to now is reset in this run rather than
            // scheduled.
            query.lessThanOrEqualTo("playResetTimeStamp", TimeSync.getTimeCache().currentSeconds());
            query.sort("playResetTimeStamp", order);
            assets = AssetMapper.toDownloads(query.findAll());
        } catch (Exception e) {
        }

        // reset count
        if (!assets.isEmpty()) {
            assets.size();
            for (DownloadAsset download : assets) {
                DownloadManager2 instance = DownloadManager2.getInstance();
                synchronized (instance) {
                    if (download != null) {
                        download.getNumberOfPlays();
                        download.getDownloadPlayLimit();
                        // Setting -1 keeps this asset out of both queries until a new reset time
                        // is set.
                        download.setPlayResetTimeStamp(-1l);
                        download.setNumberOfPlays(0);
                        instance.updateState(download, null, null, DownloadManager2.PlayResetType.PLAY_REST, null);
                    }
                }
            }
        }

        // schedule next
        StorageHolder.getStorage();
        domainId = DorsafenUtils.getDomainId();
        assets = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            query.b.checkIfValid();
            query.equalTo("domainId", domainId);
            query.notEqualTo("playResetTimeStamp", -1);
            // Strictly greater than now, so assets reset above do not come back here.
            query.greaterThan("playResetTimeStamp", TimeSync.getTimeCache().currentSeconds());
            query.sort("playResetTimeStamp", order);
            assets = AssetMapper.toDownloads(query.findAll());
        } catch (Exception e) {
        }

        if(!assets.isEmpty()) {
            // The ascending sort puts the earliest future reset first.
            DownloadAsset earliestToPlayReset = assets.get(0);
            long diff = earliestToPlayReset.getPlayResetTimeStamp() - TimeSync.getTimeCache().currentSeconds();
            // The delay is at least 1 s; for example, a reset 90 s away gives 90000 ms. With no
            // future resets, no next run is scheduled.
            schedule(TimeUnit.SECONDS.toMillis(diff > 0 ? diff : 1));
        }

        return Result.SUCCESS;
    }
}
