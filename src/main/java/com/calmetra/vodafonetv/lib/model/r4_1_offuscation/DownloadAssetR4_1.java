package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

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
 * Represents a downloaded asset.
 * It keeps the asset itself as well as the state of its download.
 */
public class DownloadAssetR4_1 extends AssetR4_1 {

    public AssetFileR4_1 assetFile; /* Representation of the downloaded entity to playback */
    public String fileDir; /* The directory of the downloaded entity to playback */
    public String filePath; /* The absolute path where the downloaded entity will be stored at */
    public String fileUrl; /* The url to download the entity from */
    public String transferId; /* Transfer identifier */
    public String downloadAssetId; /* Identifier of the download asset */
    public DownloadState2 state = DownloadState2.Queued; /* The state of the asset regarding its download phase */
    public ViewingProgress watchState = ViewingProgress.UNWATCHED; /* The viewing progress state of the asset*/
    public RemovalReason removedReason; /* The reason why the download is considered removed */
    /**
     * -1 means no removal has been recorded; setRemovedReason stamps it with the current synced
     * time.
     */
    public long removedTimeStamp = -1; /* Timestamp of when the download was considered removed */
    /**
     * -1 means the download never expires; isDownloadExpired returns false for that value.
     */
    public long expireTStamp = -1; /* Expiry timestamp of this downloaded asset */
    /**
     * -1 means no progress has been reported yet.
     */
    public int progress = -1; /* Progress of the download */
    /**
     * -1 means no segment count has been reported yet.
     */
    public long downloadedSegments = -1; /* Number of downloaded segments */
    public long finishedDownloadDate;
    public DownloadItem drmLicense;
    public String contentId2;


    public DownloadAssetR4_1()
    {

    }

    /**
     * Builds the id from the current domain, e.g. domain 12 and internalId "abc" give "12_abc".
     */
    public static String getDownloadAssetId(Asset asset) {
        return getDownloadAssetId(asset, DorsafenUtils.getDomainId());
    }

    /**
     * The id format is domainId, an underscore, then internalId, so the same asset under another
     * domain gets a different id.
     */
    public static String getDownloadAssetId(Asset asset, int domainId) {
        return domainId + "_" + asset.internalId;
    }

    /**
     * Compares 2 generic download assets state's in order to identify if are equal.
     *
     * @param downloadAsset The Download Asset to be compared with
     *
     * @return true if the 2 download assets have the same state.
     */
    public boolean compareDownloadState(DownloadAssetR4_1 downloadAsset) {
        // Two null states never count as equal, so an asset whose state is null compares unequal
        // even to itself through this method.
        return (downloadAsset != null && getState() != null
                && downloadAsset.getState() != null && getState().equals(downloadAsset.getState()));
    }

    /**
     * Compares 1 generic asset with a Download asset in order to identify if are equal. (The
     * comparison is made only using the internalId and domainId).
     *
     * @param o The Asset to be compared with
     *
     * @return true if o has the same internalId and domainId id as the download asset.
     */
    public boolean compareOnlyId(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof Asset)) {
            return false;
        }

        // Builds this asset's key with the same domain and format as getDownloadAssetId, so both
        // sides of the comparison stay consistent.
        String assetId = DorsafenUtils.getDomainId() + "_" + internalId;
        Asset asset = (Asset) o;

        return assetId.equals(getDownloadAssetId(asset));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // The domain-prefixed key is compared with the other object's key built the same way.
        String assetId = DorsafenUtils.getDomainId() + "_" + internalId;

        DownloadAssetR4_1 downloadAsset = (DownloadAssetR4_1) obj;

        // Equality also needs matching download states, so the same asset reads as unequal once
        // its state changes.
        return assetId.equals(DorsafenUtils.getDomainId() + "_" + downloadAsset.internalId) &&
                compareDownloadState(downloadAsset);
    }

    /**
     * Expiry is checked against the synced clock rather than the device clock, and the -1 value is
     * excluded first.
     */
    public boolean isDownloadExpired() {
        return expireTStamp != -1
                && TimeSync.getTimeCache().currentSeconds() > expireTStamp;
    }

    /**
     * This relies on the declaration order of DownloadState2; reordering its constants changes
     * which states allow downloading.
     */
    public boolean isDownloadingAllowed() {
        // Ordinals 0, 1 and 4 are Queued, Downloading and Paused_System
        return  getState().ordinal() == 0 ||
                getState().ordinal() == 1 ||
                getState().ordinal() == 4;
    }

    public boolean isOnWatchState(ViewingProgress state) {
        return this.watchState.equals(state);
    }

    @Override
    public boolean isADownload() {
        return true;
    }

    /**
     * Any non-empty ownerId marks the download as part of a series.
     */
    @Override
    public boolean isSeries() {
        return !TextUtils.isEmpty(ownerId);
    }

    @Override
    public boolean isBundle() {
        return false;
    }

    @Override
    public boolean isSubscription() {
        return false;
    }

    public DownloadAsset getAsset() {
        DownloadAsset downloadAsset = new DownloadAsset();
        return getAsset(downloadAsset);
    }

    /**
     * Fills the given instance so subclasses can pass their own subtype and add fields afterwards,
     * as DownloadVodR4_1 does.
     */
    public DownloadAsset getAsset(DownloadAsset downloadAsset) {
        downloadAsset.setState(getState());
        downloadAsset.setWatchState(getWatchState());
        downloadAsset.setRemovedReason(getRemovedReason());

        downloadAsset.setAssetFile(getAssetFile());
        downloadAsset.setFileDir(getFileDir());
        downloadAsset.setFilePath(getFilePath());
        downloadAsset.setFileUrl(getFileUrl());
        downloadAsset.setTransferID(getTransferID());
        downloadAsset.setDownloadAssetId(getDownloadAssetId());
        downloadAsset.setRemovedTimeStamp(getRemovedTimeStamp());
        downloadAsset.setExpireTStamp(getExpireTStamp());
        downloadAsset.setProgress(getProgress());
        downloadAsset.setDownloadedSegments(getDownloadedSegments());
        downloadAsset.setFinishedDownloadDate(getFinishedDownloadDate());
        downloadAsset.setDrmLicense(getDrmLicense());
        downloadAsset.setContentId(getContentId());

        // Several fields map across names: provider goes to instanceType, rank goes to duration, sortKey to releaseYear, tags to
        // director, labels to cast, ownerId to seriesId, ageRating to episodeNumber, position to
        // seasonNumber and providerName to seriesName.
        downloadAsset.instanceType = provider;
        downloadAsset.type = kind;
        downloadAsset.title = title;
        downloadAsset.description = description;
        downloadAsset.internalId = internalId;
        downloadAsset.duration = rank;
        downloadAsset.releaseYear = sortKey;
        downloadAsset.director = tags;
        downloadAsset.cast = labels;
        downloadAsset.seriesId = ownerId;
        downloadAsset.episodeNumber = ageRating;
        downloadAsset.seasonNumber = position;
        downloadAsset.seriesName = providerName;
        downloadAsset.streams = getStreams();
        downloadAsset.contentTags = flags;

        // deepLinkInfo is left unset on the target when this asset has none.
        if (deepLinkInfo != null) {
            downloadAsset.deepLinkInfo = deepLinkInfo.getDeepLinkInfo();
        }

        // The thumbnail URL and summary are carried in unhandledTags under the keys "g_db" and
        // "g_da".
        downloadAsset.unhandledTags.put("g_db", thumbnailUrl);
        downloadAsset.unhandledTags.put("g_da", summary);

        downloadAsset.id 			= getId();
        downloadAsset.menuSource 	= getMenuSource();
        downloadAsset.requestID 	= getRequestID();
        downloadAsset.pictures 		= getPictures();
        downloadAsset.genres 		= getGenres();

        return downloadAsset;
    }

    public AssetFile getAssetFile() {
        // Converts to the AssetFile model, or returns null when no file is attached.
        return (assetFile != null) ? assetFile.getAssetFile() : null;
    }

    public AssetFileR4_1 getAssetFileR4_1()
    {
        return assetFile;
    }

    public String getContentId()
    {
        return contentId2;
    }

    public long getDownloadedSegments() {
        return downloadedSegments;
    }

    public DownloadItem getDrmLicense()
    {
        return drmLicense;
    }

    public long getExpireTStamp() {
        return expireTStamp;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFinishedDownloadDate() {
        return finishedDownloadDate;
    }

    public int getProgress() {
        return progress;
    }

    public RemovalReason getRemovedReason() {
        return removedReason;
    }

    public long getRemovedTimeStamp() {
        return removedTimeStamp;
    }

    public DownloadState2 getState() {
        return state;
    }

    public String getTransferID() {
        return transferId;
    }

    public String getDownloadAssetId() {
        return downloadAssetId;
    }

    public ViewingProgress getWatchState() {
        return watchState;
    }

    public void setAssetFile(AssetFileR4_1 assetFile) {
        this.assetFile = assetFile;
    }

    public void setContentId(String contentId)
    {
        this.contentId2 = contentId;
    }

    public void setDownloadedSegments(long downloadedSegments) {
        this.downloadedSegments = downloadedSegments;
    }

    public void setDownloadAssetId(String downloadAssetId) {
        this.downloadAssetId = downloadAssetId;
    }

    public void setDrmLicense(DownloadItem file)
    {
        drmLicense = file;
    }

    public void setExpireTStamp(long expireTStamp) {
        this.expireTStamp = expireTStamp;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFinishedDownloadDate(long finishedDownloadDate) {
        this.finishedDownloadDate = finishedDownloadDate;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Setting a reason also overwrites the removal timestamp with the current synced time, even
     * when the reason is null.
     */
    public void setRemovedReason(RemovalReason reason) {
        removedReason = reason;
        setRemovedTimeStamp(TimeSync.getTimeCache().currentSeconds());
    }

    public void setRemovedTimeStamp(long removedTimeStamp) {
        this.removedTimeStamp = removedTimeStamp;
    }

    public void setState(DownloadState2 state) {
        this.state = state;
    }

    public void setTransferID(String transferId) {
        this.transferId = transferId;
    }

    public void setWatchState(ViewingProgress state) {
        this.watchState = state;
    }
}
