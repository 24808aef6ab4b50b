package app.model;

import android.graphics.Bitmap;

/**
 * Result of an image download, posted on the event bus: the request it answers, the image url,
 * whether it succeeded with the loaded bitmap, and the url the image was finally read from when
 * the server redirected.
 */
public class DownloadEvent {

    public Bitmap bitmap;
    public boolean success;
    public String requestId;
    public String url;
    public String content;

    public DownloadEvent(Bitmap bitmap, boolean success, String requestId, String url, String content) {
        this(bitmap, success, requestId, url);
        this.content = content;
    }

    public DownloadEvent(Bitmap bitmap, boolean success, String requestId, String url) {
        this.bitmap = bitmap;
        this.success = success;
        this.requestId = requestId;
        this.url = url;
    }

    public DownloadEvent(boolean success, String requestId, String url) {
        this(null, success, requestId, url);
    }
}
