/*
 * Download callback that stores each reported PakStatus through AppDeviceInfo.setPakState and
 * calls AppDeviceInfo.refreshTimestamp once the download finishes.
 */
package app.access;

import app.analytics.tracking.AppDeviceInfo;
import f.l.e.drm.download.DownloadCallback;
import f.l.e.drm.model.PakStatus;

public final class RemoteListener implements DownloadCallback {
    public RemoteListener() {
    }

    @Override // f.l.e.drm.download.DownloadCallback
    public void onStatusChanged(PakStatus status) {
        AppDeviceInfo.setPakState(status);
    }

    @Override // f.l.e.drm.download.DownloadCallback
    public void onFinished() {
        AppDeviceInfo.refreshTimestamp();
    }
}
