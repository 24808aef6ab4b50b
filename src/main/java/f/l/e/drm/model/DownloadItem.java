/*
 * Serializable description of one download: id, total and downloaded byte counts, expiry time,
 * title and license URL. The two-argument constructor sets only id and size, leaving
 * downloadedBytes and expiryTime at -1 and title and licenseUrl null.
 */
package f.l.e.drm.model;

import java.io.Serializable;

public class DownloadItem implements Serializable {

    public String id;
    public long size = -1L;
    public long downloadedBytes = -1L;
    public long expiryTime = -1;
    public String title;
    public String licenseUrl;

    public DownloadItem(final String id, final long size, final long downloadedBytes, final long expiryTime, final String title, final String licenseUrl) {
        this.id = id;
        this.size = size;
        this.downloadedBytes = downloadedBytes;
        this.expiryTime = expiryTime;
        this.title = title;
        this.licenseUrl = licenseUrl;
    }

    public DownloadItem(final String id, long size) {
        this.id = id;
        this.size = size;
    }


}
