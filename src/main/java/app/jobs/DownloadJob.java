/*
 * Job that keeps queued downloads moving. schedule() replaces any pending run with one due 5 to 10
 * seconds later. Each run checks, under the download manager's lock, whether an asset is active or
 * any queued asset is allowed to download. If so, it starts the next download or pauses by
 * conditions, depending on the manager's download gate, and then schedules itself again, so the
 * job repeats while work remains.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.DownloadManager2;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.HashSet;

public class DownloadJob extends Job {
    public static final String TAG = "DownloadJob";

    public static void schedule() {
        HashSet<JobRequest> existing = (HashSet<JobRequest>) JobManager.instance().getAllJobRequestsForTag(TAG);
        // Cancelling first means repeated calls replace the pending request under this tag instead
        // of adding more.
        if (!existing.isEmpty()) {
            JobManager.instance().cancelAllForTag(TAG);
        }

        // Window in milliseconds from now: the run starts no earlier than 5 s and no later than 10
        // s.
        new JobRequest.Builder(TAG).
                setExecutionWindow(5000, 10000).
                build().
                schedule();
    }

    @NonNull
    @Override
    public Result onRunJob(Params params) {
        params.getId();

        boolean hasActiveWork = false;

        DownloadManager2 instance = DownloadManager2.getInstance();
        synchronized (instance) {
            if (instance.activeAsset != null) {
                hasActiveWork = true;
            } else {
                synchronized (instance) {
                    if (!instance.queuedAssets.isEmpty()) {
                        for (DownloadAsset download : instance.queuedAssets.values()) {
                            if (download.isDownloadingAllowed()) {
                                hasActiveWork = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (hasActiveWork) {
            if (instance.checkDownloadAllowed() == DownloadManager2.DownloadGate.CAN_DOWNLOAD) {
                synchronized (instance) {
                    instance.startNextDownload(false);
                }
            } else {
                instance.pauseByConditions();
            }

            // Rescheduling only when work was found ends the loop once nothing is active or
            // allowed to download.
            schedule();
        }

        return Result.SUCCESS;
    }

    @Override
    public void onReschedule(int reason) {

    }
}
