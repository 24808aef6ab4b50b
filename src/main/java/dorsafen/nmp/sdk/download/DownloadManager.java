package dorsafen.nmp.sdk.download;

import android.content.Context;

/**
 *  @hide
 * Download Manager provides methods to operate downloads.
 * <p>
 * The Download Manager assigns a unique identifier to each
 * download management task. The API calls that operate on
 * a download use this unique identifier as their only parameter.
 * <p>
 */
public class DownloadManager {
    public DownloadManagerImp mDManager = null;
    public static final String TAG = "DownloadManager";

    /**
     * Constructor.
     *
     * @param cxt The Android context
     */
    public DownloadManager(Context cxt) {
        // Same as the two-argument constructor with founce_create set to false.
        mDManager = new DownloadManagerImp(cxt, false);
    }

    /**
     * Constructor.
     *
     * @param cxt The Android context
     * @param founce_create passed on to the implementation
     */
    public DownloadManager(Context cxt, boolean founce_create) {
        mDManager = new DownloadManagerImp(cxt, founce_create);
    }

    /**
     * Get the downloads matching the contentID.
     *
     * @param contentID The content ID
     * @return Return the array of downloads matching the contentID or null if no download matches
     * the contentID
     */
    public Download[] getDownloadByContentId(final String contentID)
    {
        // Every method passes straight through to mDManager. Return values, null cases and thread
        // behaviour are those of DownloadManagerImp.
        return mDManager.getDownloadByContentId(contentID);
    }

    /**
     * Get the download matching the UUID.
     *
     * @param uuid The UUID
     * @return Return the download matching the UUID or null if no download matches the UUID
     */
    public Download getDownloadByUUID(final String uuid)
    {
        return mDManager.getDownloadByUUID(uuid);
    }

    /**
     * Retrieve all the downloads.
     *
     * @return Return the array of downloads or null if there no downloads
     */
    public Download[] getDownloads()
    {
        return mDManager.getDownloads();
    }

    /**
     * Get the private meta data for a download.
     *
     * @param uuid The download UUID
     * @return Return the private metadata associated with the download or null if the UUID is missing
     */
    public String getPrivateMetadata(final String uuid)
    {
        return mDManager.getPrivateMetadata(uuid);
    }

    /**
     * Get the path to where the downloaded files are located.
     *
     * @return Return path or null if not set
     */
    public String getStorage()
    {
        return mDManager.getStorage();
    }

    /**
     * Pause the download.
     *
     * @param uuid the download UUID
     * @return Return true if download is being paused, return false if an error occurred (no such download,
     * or invalid state).
     */
    public boolean pauseDownload(final String uuid)
    {
        return mDManager.pauseDownload(uuid);
    }

    /**
     * Register the download to download manager.
     *
     * @param uri The asset URI to download
     * @return Return download UUID
     */
    public String registerDownload(final String uri)
    {
        // The UUID returned here is the key that every other per-download call expects.
        return mDManager.registerDownload(uri);
    }

    /**
     * Register a download event listener.
     *
     * @param listener The download event listener to register
     * @return Return true for success
     */
    public boolean registerDownloadStateListener(IDownloadListener listener)
    {
        return mDManager.registerDownloadStateListener(listener);
    }

    /**
     * Removing a download, whether it is active, stopped or completed.
     *
     * @param uuid The UUID of the download to remove
     * @return Return true if the download is removed, or false if the download was not successfully removed
     */
    public boolean removeDownload(final String uuid)
    {
        return mDManager.removeDownload(uuid);
    }

    /**
     * Resume the download.
     *
     * @param uuid The download UUID
     * @return Return true if the download resumed, return false if an error occurred (no such download,
     * or invalid state).
     */
    public boolean resumeDownload(final String uuid)
    {
        return mDManager.resumeDownload(uuid);
    }

    /**
     * Set private metadata for a download.
     *
     * @param uuid The download UUID
     * @param privateMetadata The private metadata associated with this download
     */
    public void setPrivateMetadata(final String uuid, final String privateMetadata)
    {
        mDManager.setPrivateMetadata(uuid, privateMetadata);
    }

    /**
     * Set the path where the downloads are saved.
     *
     * @param folderPath The folder path.
     * @return Return true if successfully set.
     */
    public boolean setStorage(final String folderPath)
    {
        return mDManager.setStorage(folderPath);
    }

    /**
     * Start the download.
     *
     * @param uuid The download UUID
     * @param type The type of download
     * @return Return true for success
     */
    public boolean startDownload(final String uuid, int type)
    {
        // Callers pass type unchanged. Its accepted values are set by DownloadManagerImp.
        return mDManager.startDownload(uuid, type);
    }

    /**
     * Unregister a download event listener.
     *
     * @param listener The listener to unregister
     */
    public boolean unregisterDownloadStateListener(IDownloadListener listener)
    {
        return mDManager.unregisterDownloadStateListener(listener);
    }
}
