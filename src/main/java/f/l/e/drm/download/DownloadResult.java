/*
 * Outcome passed to DownloadListener.onDownloadFinished: expired, succeeded or failed.
 */
package f.l.e.drm.download;

public enum DownloadResult {
                            Expired, Success, Failed
}
