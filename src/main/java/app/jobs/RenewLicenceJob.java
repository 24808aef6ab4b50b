package app.jobs;

import androidx.annotation.NonNull;

import app.access.DownloadManager2;

import f.d.a.a.b_2;

/**
 * Delegates to the download manager, which schedules the licence renewal itself; this job only
 * triggers it.
 */
public class RenewLicenceJob extends b_2 {
    public static final String TAG = "RenewalLicenceJob";

    @NonNull
    @Override
    public c h(b_3 params) {
        DownloadManager2.getInstance().scheduleLicenseJob();
        return c.SUCCESS;
    }

    @Override
    public void g(int reason) {

    }
}
