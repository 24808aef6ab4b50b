package dorsafen.nmp.sdk.download;

/**
 * Told of the downloads the download manager adds, removes and advances.
 */
public interface IDownloadListener
{
    void onDownloadAdded(Download download);

    void onDownloadRemoved(String assetUuid);

    void onDownloadProgress(Download download);

    void onDownloadStateChange(Download download);
}
