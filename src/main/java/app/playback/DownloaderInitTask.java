/*
 * Runs download-side DRM setup for a DownloaderDorsafen on whichever thread executes it. It loads
 * the SDK with the downloader's context, creates a license manager if the downloader has none,
 * then starts license initialization unless a license is already ready or in progress. Each
 * failure is reported against the current download's UUID, but only if a download is set.
 */
package app.playback;

import com.calmetra.vodafonetv.player.DownloaderDorsafen;

import f.l.e.drm.ErrorListener2;
import app.analytics.tracking.DorsafenUtils;
import app.drm.status.DrmStage;
import drm.ssp.operation.DrmHandler;
import drm.ssp.operation.DrmRequest;

import dorsafen.nmp.sdk.NMPSDK;

public class DownloaderInitTask implements Runnable {
    public final DownloaderDorsafen downloader;

    public DownloaderInitTask(DownloaderDorsafen downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        NMPSDK.load(this.downloader.context);
        System.currentTimeMillis();
        // The manager is cached on the downloader and reused by later runs. A null from creation
        // ends the task before any license request is built.
        if (this.downloader.licenseManager == null) {
            this.downloader.licenseManager = new DrmHandler().createLicenseManager(this.downloader.licenseCallback, DorsafenUtils.createSspClient(this.downloader.properties), this.downloader.context, this.downloader.isSupported);
            if (this.downloader.licenseManager == null) {
                if (this.downloader.currentDownload != null) {
                    this.downloader.reportError(this.downloader.currentDownload.getUUID(), ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null, null);
                }
                return;
            }
        }
        // licenseInProgress is raised before the request goes out. A later run therefore skips
        // this block while a request is pending.
        if (!this.downloader.licenseReady.get() && !this.downloader.licenseInProgress.get()) {
            this.downloader.licenseInProgress.set(true);
            DrmRequest drmRequestBuildSspRequest = DorsafenUtils.buildSspRequest(DrmStage.INIT_D2P, this.downloader.properties, this.downloader.drmParams);
            boolean result = this.downloader.licenseManager.initializeLicense(drmRequestBuildSspRequest, this.downloader.licenseListener, false);
            // A false result clears licenseInProgress so that a later run can try again.
            if (!result) {
                this.downloader.licenseInProgress.set(false);
                if (this.downloader.currentDownload != null) {
                    this.downloader.reportError(this.downloader.currentDownload.getUUID(), ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null, null);
                }
            }
        }
    }
}
