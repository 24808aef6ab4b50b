/*
 * Progress snapshot of a download: state, name, byte counts and expiry time.
 */
package f.l.e.drm.model;

import f.l.e.drm.download.DownloadState2;

public class DownloadInfo {
    public DownloadState2 state;
    @Deprecated
    public int progress;
    public String name;
    public long downloadedBytes;
    public long sizeBytes;
    public long expiryTime;
}
