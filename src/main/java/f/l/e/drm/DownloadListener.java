/*
 * Callbacks for a download's lifecycle: addition and completion report the DownloadItem, with
 * completion also giving its DownloadResult; start, progress, pause and resume report
 * DownloadInfo; removal reports only the id.
 */
package f.l.e.drm;

import f.l.e.drm.download.DownloadResult;
import f.l.e.drm.model.DownloadInfo;
import f.l.e.drm.model.DownloadItem;

public interface DownloadListener {
    void onDownloadAdded(DownloadItem item);

    void onDownloadStarted(DownloadInfo info);

    void onDownloadProgress(DownloadInfo info, int progress);

    void onDownloadFinished(DownloadItem item, DownloadResult downloadResult);

    void onDownloadPaused(DownloadInfo info);

    void onDownloadResumed(DownloadInfo info);

    void onDownloadRemoved(String id);
}
