/*
 * Reports PakStatus changes and a final completion signal for a download.
 */
package f.l.e.drm.download;

import f.l.e.drm.model.PakStatus;

public interface DownloadCallback {
    void onStatusChanged(PakStatus pakStatus);

    void onFinished();
}
