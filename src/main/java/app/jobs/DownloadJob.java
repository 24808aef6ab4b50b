package app.jobs;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.DownloadManager2;
import f.d.a.a.b_2;

import java.util.HashSet;

/**
 * Polls the download manager and keeps rescheduling itself while there is queued or active work.
 */
public class DownloadJob extends b_2 {
    public static final String TAG = "DownloadJob";

    /**
     * Cancels any pending request with this tag first, so at most one download check is pending.
     */
    public static void schedule() {
        HashSet<f.d.a.a.i_2> existing = (HashSet<f.d.a.a.i_2>) f.d.a.a.g_2.i().e(TAG, false, true);
        if (!existing.isEmpty()) {
            f.d.a.a.g_2.i().a(TAG);
        }

        // Runs between 5 and 10 seconds from now.
        new f.d.a.a.i_2.c(TAG).
                b(5000, 10000).
                a().
                h();
    }

    @NonNull
    @Override
    public c h(b_3 params) {
        params.a();

        // True when a download is running or at least one queued asset is allowed to download.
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

        // When nothing is active or allowed, the job does not reschedule and polling stops until
        // schedule is called again.
        if (hasActiveWork) {
            // If the gate disallows downloading, running downloads are paused instead of started.
            if (instance.checkDownloadAllowed() == DownloadManager2.DownloadGate.CAN_DOWNLOAD) {
                synchronized (instance) {
                    instance.startNextDownload(false);
                }
            } else {
                instance.pauseByConditions();
            }

            schedule();
        }

        return c.SUCCESS;
    }

    @Override
    public void g(int reason) {

    }
}
