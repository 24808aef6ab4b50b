/*
 * States a download can be in, as carried by DownloadInfo.state.
 */
package f.l.e.drm.download;

public enum DownloadState2 {
    Queued, Downloading, Completed, Paused, Paused_System, Failed, Expired, Removed
}
