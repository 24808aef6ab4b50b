/*
 * Callback receiving a boolean that tells whether a download completed.
 */
package f.l.e.drm.download;

public interface DownloadStateListener {
    public void onCompleted(boolean isCompleted);
}
