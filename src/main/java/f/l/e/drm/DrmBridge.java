/*
 * Operations handed to a DRM layer: string key-value settings for session, device, options and
 * stored keys, queuing a DownloadItem, a license request returning a string, and shutdown.
 */
package f.l.e.drm;

import f.l.e.drm.model.DownloadItem;
import f.l.e.drm.model.Quality;

import java.util.Map;

public interface DrmBridge {
    void setSessionProperty(String key, String value);

    void setDeviceProperty(String key, String value);

    void addDownload(DownloadItem item);

    String requestLicense(String contentId, String url, Quality quality, Map<String, String> headers);

    void storeKey(String key, String value);

    void setOption(String key, String value);

    void shutdown();
}
