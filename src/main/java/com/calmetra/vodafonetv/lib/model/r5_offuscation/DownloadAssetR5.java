package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.TimeSync;
import app.analytics.tracking.DorsafenUtils;
import app.model2.RemovalReason;
import app.model2.ViewingProgress;
import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.DownloadItem;

/**
 * Asset representation of a downloaded asset
 */
public class DownloadAssetR5 extends AssetR5 {

    /**
     * State of the download
     */
    public DownloadState2 state = DownloadState2.Queued;
    /**
     * The state of watch
     */
    public ViewingProgress watchState = ViewingProgress.UNWATCHED;
    /**
     * The reason of why this content was removed
     */
    public RemovalReason removedReason;
    /**
     * File associated to the asset
     */
    public AssetFileR5 assetFileR5;
    /**
     * The url of this download asset
     */
    public String fileUrl;
    /**
     * The directory of the asset file
     */
    public String fileDir;
    /**
     * The path of the asset file
     */
    public String filePath;
    /**
     * The transfer id of the download associated
     */
    public String transferId;
    /**
     * The timestamp which this content was removed
     */
    public long removedTimeStamp = -1L;
    /**
     * The timestamp which this content expires
     */
    public long expireTStamp = -1L;
    /**
     * The progress of the download
     */
    public int progress = -1;
    /**
     * The number of downloaded segments
     */
    public long downloadedSegments = -1;
    /**
     * The download content id
     */
    public String downloadAssetId;
    /**
     * The timestamp for finished download
     */
    public long finishedDownloadDate;
    /**
     * The decrypt information associated to this download
     */
    public DownloadItem drmLicense;
    /**
     * Offline content id
     */
    public String contentId;

    /**
     * Generate the download content id based on the current domain id
     *
     * @param asset The asset to be obtained the internal id
     * @return A string representation with the internal id and domain id
     */
    public static String getDownloadAssetId(Asset asset) {
        // The id depends on the domain id at the moment of the call, so ids made under another
        // domain will not match.
        return getDownloadAssetId(asset, DorsafenUtils.getDomainId());
    }

    /**
     * Generate the download content id based on the provider id
     *
     * @param asset      The asset to be obtained the internal id
     * @param providerId The provider id
     * @return A string representation with the internal id and provider id
     */
    public static String getDownloadAssetId(Asset asset, int providerId) {
        // Format is "<providerId>_<internalId>"; for example, provider 3 and internalId "abc" give
        // "3_abc". A null asset throws a NullPointerException.
        return providerId + "_" + asset.internalId;
    }

    /**
     * Compares both download state of this and the object passed in
     *
     * @param object Object to compare
     * @return True if this and the object passed in has the same state and false if not
     */
    public boolean compareDownloadState(DownloadAssetR5 object) {
        // Returns false when either state is null, even if both are null, so two stateless
        // downloads never compare as equal here.
        return object != null && getState() != null && object.getState() != null && getState().equals(object.getState());
    }

    /**
     * Compare only the download asset id of this and the passed object
     *
     * @param object Object to compare
     * @return True if both objects have the same download asset id
     */
    public boolean compareOnlyId(Object object) {
        if (this == object) return true;

        // Non-Asset objects, including null, never match.
        if (object == null || !(object instanceof Asset)) {
            return false;
        } else {

            Asset that = (Asset) object;
            // This builds the same "<domainId>_<internalId>" form as getDownloadAssetId, so both
            // sides use the current domain id.
            String id = DorsafenUtils.getDomainId() + "_" + this.internalId;
            String download_id = getDownloadAssetId(that);

            return id.equals(download_id);
        }
    }

    /**
     * Compares both downloaded object and the object passed in
     *
     * @param object Object to compare
     * @return True if this and the object passed in are the same and false if not
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        DownloadAssetR5 that = (DownloadAssetR5) object;

        // The other object counts as equal when both build the same prefixed form
        // "<domainId>_<internalId>" and both download states match.
        String id = DorsafenUtils.getDomainId() + "_" + this.internalId;

        return id.equals(DorsafenUtils.getDomainId() + "_" + that.internalId) && this.compareDownloadState(that);
    }

    /**
     * Get the asset of the download
     *
     * @return The Asset instance of this asset
     */
    public DownloadAsset getAsset() {
        // A fresh instance is filled by the overload below; subclasses override this to supply
        // their own subtype.
        DownloadAsset toReturn = new DownloadAsset();
        getAsset(toReturn);
        return toReturn;
    }

    /**
     * Get the asset of the download
     *
     * @param asset The Asset instance to fill in
     * @return The Asset instance of this asset
     */
    public DownloadAsset getAsset(DownloadAsset asset) {
        // Download-specific fields are copied first, then the asset fields inherited from the base
        // class.
        asset.setState(getState());
        asset.setWatchState(getWatchState());
        asset.setRemovedReason(getRemovedReason());
        asset.setAssetFile(getAssetFile());
        asset.setFileDir(getFileDir());
        asset.setFilePath(getFilePath());
        asset.setFileUrl(getFileUrl());
        asset.setTransferID(getTransferID());
        asset.setDownloadAssetId(getDownloadAssetId());
        asset.setRemovedTimeStamp(getRemovedTimeStamp());
        asset.setExpireTStamp(getExpireTStamp());
        asset.setProgress(getProgress());
        asset.setDownloadedSegments(getDownloadedSegments());
        asset.setFinishedDownloadDate(getFinishedDownloadDate());
        asset.setDrmLicense(getDrmLicense());
        asset.setContentId(getContentId());

        asset.instanceType = this.instanceType;
        asset.type = this.type;
        asset.title = this.title;
        asset.description = this.description;
        asset.internalId = this.internalId;
        asset.duration = this.duration;
        asset.releaseYear = this.releaseYear;
        asset.director = this.director;
        asset.cast = this.cast;
        asset.characters = this.seriesId;
        asset.seriesId = this.episodeNumber;
        asset.episodeNumber = this.seasonNumber;
        asset.seasonNumber = this.seriesName;
        asset.seriesName = this.sortTitle;
        asset.streams = this.getStreams();
        asset.contentTags = this.contentTags;

        // The deep link is converted only when present; otherwise the target keeps whatever value
        // it already had.
        if (deepLinkInfo != null) {
            asset.deepLinkInfo = deepLinkInfo.getDeepLinkInfo();
        }

        // Both raw tags are stored under fixed keys. This assumes the target's unhandledTags map
        // is not null.
        asset.unhandledTags.put("g_db", unhandledTagDb);
        asset.unhandledTags.put("g_da", unhandledTagDa);
        asset.menuLanguage = contentTagType;

        asset.id = getId();
        asset.menuSource = getMenuItemType();
        asset.requestID = this.getRequestID();
        asset.pictures = getPictures();
        asset.genres = getGenres();
        asset.ratings = getRatings();

        return asset;
    }

    @Override
    public boolean isADownload() {
        // Every instance of this class and its subclasses reports itself as a download.
        return true;
    }

    /**
     * Verifies if the current asset is a subscription or not
     *
     * @return false
     */
    @Override
    public boolean isSubscription() {
        return false;
    }

    /**
     * Verifies if the current asset is a bundle or not
     *
     * @return false
     */
    @Override
    public boolean isBundle() {
        return false;
    }

    /**
     * Verifies if the current asset is a series or not
     *
     * @return true if the identifier episode number is different from null and empty
     */
    @Override
    public boolean isSeries() {
        // Series status rests only on episodeNumber, so a null or empty value means not a series.
        return !TextUtils.isEmpty(this.episodeNumber);
    }

    /**
     * Gets the state of the downloaded file
     *
     * @return The state of the download
     */
    public DownloadState2 getState() {
        return state;
    }

    /**
     * Sets the state of the downloaded file
     *
     * @param state The state of the download
     */
    public void setState(DownloadState2 state) {
        this.state = state;
    }

    /**
     * Gets the watch state of the download
     *
     * @return The watch state of the download
     */
    public ViewingProgress getWatchState() {
        return watchState;
    }

    /**
     * Sets the watch state of the download
     *
     * @param watchState The watch state of the download
     */
    public void setWatchState(ViewingProgress watchState) {
        this.watchState = watchState;
    }

    /**
     * Gets the reason why this download was removed from the system
     *
     * @return Value that represents the removed reason of this download
     */
    public RemovalReason getRemovedReason() {
        return removedReason;
    }

    /**
     * Sets the reason why this download was removed from the system
     *
     * @param removedReason Value that represents the removed reason of this download
     */
    public void setRemovedReason(RemovalReason removedReason) {
        this.removedReason = removedReason;
        // Setting a reason also stamps the removal time from the synced clock. Call
        // setRemovedTimeStamp afterwards if another time is needed.
        this.setRemovedTimeStamp(TimeSync.getTimeCache().currentSeconds());
    }

    /**
     * Gets the asset file of the download
     *
     * @return The asset file of the download
     */
    public AssetFile getAssetFile() {
        AssetFile assetFile = null;
        if (this.assetFileR5 != null) {
            assetFile = this.assetFileR5.getAssetFile();
        }
        return assetFile;
    }

    /**
     * Gets the asset file of the download
     *
     * @return The asset file of the download
     */
    public AssetFileR5 getAssetFileR5() {
        return this.assetFileR5;
    }


    /**
     * Sets the asset file of the download
     *
     * @param assetFileR5 The asset file of the download
     */
    public void setAssetFile(AssetFileR5 assetFileR5) {
        this.assetFileR5 = assetFileR5;
    }

    /**
     * Gets the download url
     *
     * @return The download url
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Sets the download url
     *
     * @param fileUrl The download url
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Gets the download file directory
     *
     * @return The download file directory
     */
    public String getFileDir() {
        return fileDir;
    }

    /**
     * Sets the download file directory
     *
     * @param fileDir The download file directory
     */
    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    /**
     * Gets the download file path
     *
     * @return The download file path
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Sets the download file path
     *
     * @param filePath The download file path
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Gets the download transfer id
     *
     * @return The download transfer id
     */
    public String getTransferID() {
        return transferId;
    }

    /**
     * Sets the download transfer id
     *
     * @param transferId The download transfer id
     */
    public void setTransferID(String transferId) {
        this.transferId = transferId;
    }

    /**
     * Gets the download asset id
     *
     * @return The download asset id
     */
    public String getDownloadAssetId() {
        return downloadAssetId;
    }

    /**
     * Sets the downloadAssetId
     *
     * @param downloadAssetId The generated downloadAssetId
     */
    public void setDownloadAssetId(String downloadAssetId) {
        this.downloadAssetId = downloadAssetId;
    }

    /**
     * Gets the timestamp which this content was removed
     *
     * @return The timestamp which this content was removed
     */
    public long getRemovedTimeStamp() {
        return removedTimeStamp;
    }

    /**
     * Sets the timestamp which this content was removed
     *
     * @param removedTimeStamp The timestamp which this content was removed
     */
    public void setRemovedTimeStamp(long removedTimeStamp) {
        this.removedTimeStamp = removedTimeStamp;
    }

    /**
     * Gets the expire timestamp of the download
     *
     * @return The expire timestamp of the download
     */
    public long getExpireTStamp() {
        return expireTStamp;
    }

    /**
     * Sets the expire timestamp of the download
     *
     * @param expireTStamp The expire timestamp of the download
     */
    public void setExpireTStamp(long expireTStamp) {
        this.expireTStamp = expireTStamp;
    }

    /**
     * Gets the progress of the download
     *
     * @return The progress of the download
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets the progress of the download
     *
     * @param progress The progress of the download
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Gets the number of downloaded segments
     *
     * @return The number of downloaded segments
     */
    public long getDownloadedSegments() {
        return downloadedSegments;
    }

    /**
     * Sets the number of downloaded segments
     *
     * @param downloadedSegments The number of downloaded segments
     */
    public void setDownloadedSegments(long downloadedSegments) {
        this.downloadedSegments = downloadedSegments;
    }

    /**
     * Gets the downloaded timestamp of the download
     *
     * @return The downloaded timestamp of the download
     */
    public long getFinishedDownloadDate() {
        return finishedDownloadDate;
    }

    /**
     * Sets the finished download timestamp of the download
     *
     * @param finishedDownloadDate The finished download timestamp of the download
     */
    public void setFinishedDownloadDate(long finishedDownloadDate) {
        this.finishedDownloadDate = finishedDownloadDate;
    }

    /**
     * Check if the download is allowed
     *
     * @return true if the download is downloading, queued or paused by the system
     */
    public boolean isDownloadingAllowed() {
        // A null state makes this switch throw a NullPointerException. Every state not listed
        // returns false.
        switch (getState()) {
            case Downloading:
            case Queued:
            case Paused_System:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets the downloaded license
     *
     * @return Download item
     */
    public DownloadItem getDrmLicense() {
        return drmLicense;
    }

    /**
     * Sets the download item containing the license
     *
     * @param drmLicense download item containing the license information
     */
    public void setDrmLicense(DownloadItem drmLicense) {
        this.drmLicense = drmLicense;
    }

    /**
     * Gets the download content identifier
     *
     * @return contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * Sets the download content identifier
     *
     * @param contentId content identifier
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Verify if the download item is expired
     *
     * @return true if now is after the expiration timestamp allowed
     */
    public boolean isDownloadExpired() {
        // -1 means no expiry, so such downloads never expire. Otherwise a download expires only
        // strictly after expireTStamp.
        return expireTStamp != -1L && (TimeSync.getTimeCache().currentSeconds() > expireTStamp);
    }

    /**
     * Verifies whether the asset is on the given watch state
     *
     * @param watchState watch state used for comparison
     * @return equals result for ViewingProgress states
     */
    public boolean isOnWatchState(ViewingProgress watchState) {
        // Throws if the field watchState is null; a null argument simply returns false.
        return this.watchState.equals(watchState);
    }
}
