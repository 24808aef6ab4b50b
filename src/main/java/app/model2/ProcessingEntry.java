package app.model2;

import app.access.AssetDownloadCache;

/**
 * Processing state of one asset in AssetDownloadCache: created when its fetch starts, then
 * marked processed (with the fetched asset as payload) or failed. A timestamp of -1 never expires.
 */
public class ProcessingEntry {
    public AssetDownloadCache.ProcessingState status = AssetDownloadCache.ProcessingState.PROCESSING;
    public long timestamp = -1L;
    public Object payload;
}
