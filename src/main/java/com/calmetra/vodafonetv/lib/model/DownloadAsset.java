/*
 * Extends Asset with the state of an offline download: file locations, transfer progress, DRM
 * license, removal data, expiry and a play counter. Its identity is a download asset id built from
 * the domain id, the asset's internalId and an optional profile guid; equals and compareOnlyId
 * rebuild that id from the current domain and profile each time rather than reading the stored
 * field. Expiry and removal times are taken from TimeSync in seconds. A play limit, read from the
 * "g_d_np" entry of unhandledTags, drives the play-count checks.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.access.AccessControlManager;
import app.access.TimeSync;
import app.model2.ContentSource;
import app.model2.RemovalReason;
import app.model2.ViewingProgress;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.DownloadItem;

import java.util.Collections;

public class DownloadAsset extends Asset {

  public String fileDir;
  public String filePath;
  public String fileUrl;
  public String transferID;
  public String mContentId;
  public String downloadedByProfile;
  public long finishedDownloadDate;
  public DownloadState2 state = DownloadState2.Queued;
  public RemovalReason removedReason;
  /**
   * -1 is the starting value until a progress is set.
   */
  public int progress = -1;
  public long removedTimeStamp = -1;
  public ViewingProgress watchState = ViewingProgress.UNWATCHED;
  public String downloadAssetId;
  public AssetFile assetFile;
  public DownloadItem drmLicense;
  /**
   * -1 means no expiry, which makes isDownloadExpired return false; otherwise it is compared
   * against TimeSync seconds.
   */
  public long expireTStamp = -1;
  public long downloadedSegments = -1;
  public long playResetTimeStamp = -1;
  public int numberOfPlays = 0;
  public long totalSizeDownload = -1;
  public long totalSizeEstimate = -1;

  public DownloadAsset() {
  }

  /**
   * Copies the content of a generic asset into this download. Download specific data is only
   * copied when the asset is also a download.
   *
   * @param asset to add.
   */
  private void addAssetContent(Asset asset) {

    if (asset == null) return;

    id = asset.id;
    title = asset.title;
    seriesName = asset.seriesName;
    description = asset.description;
    internalId = asset.internalId;
    duration = asset.duration;
    releaseYear = asset.releaseYear;
    director = asset.director;
    cast = asset.cast;
    characters = asset.characters;
    genres = asset.genres;
    seriesId = asset.seriesId;
    type = asset.type;
    streams = asset.streams;
    pictures = asset.pictures;
    ratings = asset.ratings;
    contentTags = asset.contentTags;
    deepLinkInfo = asset.deepLinkInfo;
    requestID = asset.requestID;
    seasonNumber = asset.seasonNumber;
    episodeNumber = asset.episodeNumber;
    menuLanguage = asset.menuLanguage;
    // Built from the current domain and profile, and then replaced by the source's stored id when
    // the source is itself a download.
    downloadAssetId = getDownloadAssetId(asset);
    unhandledTags = asset.unhandledTags;

    if (asset instanceof DownloadAsset) {
      DownloadAsset mAnoherDownloadAsset = (DownloadAsset) asset;
      state = mAnoherDownloadAsset.state;
      watchState = mAnoherDownloadAsset.watchState;
      removedReason = mAnoherDownloadAsset.removedReason;
      removedTimeStamp = mAnoherDownloadAsset.removedTimeStamp;
      fileDir = mAnoherDownloadAsset.fileDir;
      filePath = mAnoherDownloadAsset.filePath;
      fileUrl = mAnoherDownloadAsset.fileUrl;
      transferID = mAnoherDownloadAsset.transferID;
      downloadAssetId = mAnoherDownloadAsset.downloadAssetId;
      expireTStamp = mAnoherDownloadAsset.expireTStamp;
      progress = mAnoherDownloadAsset.progress;
      downloadedSegments = mAnoherDownloadAsset.downloadedSegments;
      finishedDownloadDate = mAnoherDownloadAsset.finishedDownloadDate;
      drmLicense = mAnoherDownloadAsset.drmLicense;
      playResetTimeStamp = mAnoherDownloadAsset.playResetTimeStamp;
      numberOfPlays = mAnoherDownloadAsset.numberOfPlays;
      totalSizeDownload = mAnoherDownloadAsset.totalSizeDownload;
      totalSizeEstimate = mAnoherDownloadAsset.totalSizeEstimate;
    }
  }

  /**
   * Creates the asset id from the current domain and profile.
   */
  public static String getDownloadAssetId(Asset mAsset) {
    int domainGuid = DorsafenUtils.getDomainId();
    String profileGuid = AppUtils.getKidsProfileGuid();
    return getDownloadAssetId(mAsset, domainGuid, profileGuid);
  }

  public static String getDownloadAssetId(Asset mAsset, int domainGuid) {
    String profileGuid = AppUtils.getKidsProfileGuid();
    return getDownloadAssetId(mAsset, domainGuid, profileGuid);
  }

  /**
   * Creates the asset id with the given domain and profile. If the profile is empty the id only
   * holds the domain and the asset id.
   */
  public static String getDownloadAssetId(Asset mAsset, int domainGuid, String profileGuid) {
    // For example, domain 42 and internalId 7 give "42_7" when the profile guid is null or empty,
    // and "42_7_p1" for profile guid "p1".
    return TextUtils.isEmpty(profileGuid)
        ? domainGuid + "_" + mAsset.internalId
        : domainGuid + "_" + mAsset.internalId + "_" + profileGuid;
  }

  public String getDownloadAssetId() {
    return downloadAssetId;
  }

  public void setDownloadAssetId(String downloadAssetId) {
    this.downloadAssetId = downloadAssetId;
  }

  /**
   * asset must be non-null, since its type is read before addAssetContent runs.
   */
  public DownloadAsset(ContentSource source, Asset asset) {
    super(source, asset.type);
    addAssetContent(asset);
  }

  /**
   * Creates a download that only carries its id and state.
   */
  public DownloadAsset(String downloadId, DownloadState2 state) {
    super(ContentSource.DOWNLOAD);
    this.state = state;
    this.downloadAssetId = downloadId;
  }

  public String getContentId() {
    return mContentId;
  }

  public void setContentId(String contentId) {
    this.mContentId = contentId;
  }

  public String getDownloadedByProfile() {
    return downloadedByProfile;
  }

  public void setDownloadedByProfile(String downloadedByProfile) {
    this.downloadedByProfile = downloadedByProfile;
  }

  public DownloadState2 getState() {
    return state;
  }

  public void setState(DownloadState2 state) {
    this.state = state;
  }

  public String getFileDir() {
    return fileDir;
  }

  public void setFileDir(String fileDir) {
    this.fileDir = fileDir;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public String getTransferID() {
    return transferID;
  }

  public void setTransferID(String transferID) {
    this.transferID = transferID;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  /**
   * Compares the download state.
   */
  public boolean compareDownloadState(DownloadAsset mAnotherDownloadAsset) {
    // A null argument or a null state on either side counts as not equal, even when both states
    // are null.
    if (mAnotherDownloadAsset == null || getState() == null
        || mAnotherDownloadAsset.getState() == null) {
      return false;
    }

    return getState().equals(mAnotherDownloadAsset.getState());
  }

  public long getFinishedDownloadDate() {
    return finishedDownloadDate;
  }

  public void setFinishedDownloadDate(long finishedDownloadDate) {
    this.finishedDownloadDate = finishedDownloadDate;
  }

  public RemovalReason getRemovedReason() {
    return removedReason;
  }

  /**
   * Sets the removal reason and automatically the removed time-stamp.
   *
   * @param removedReason
   */
  public void setRemovedReason(RemovalReason removedReason) {
    this.removedReason = removedReason;
    // Every change of reason, including setting it to null, also stamps the current TimeSync time
    // in seconds.
    setRemovedTimeStamp(TimeSync.getTimeCache().currentSeconds());
  }

  public ViewingProgress getWatchState() {
    return watchState;
  }

  public void setWatchState(ViewingProgress watchState) {
    this.watchState = watchState;
  }

  public long getRemovedTimeStamp() {
    return removedTimeStamp;
  }

  /**
   * setRemovedReason also sets the removedTimeStamp automatically.
   *
   * @param removedTimeStamp
   */
  public void setRemovedTimeStamp(long removedTimeStamp) {
    this.removedTimeStamp = removedTimeStamp;
  }

  /**
   * Compares only the id of the downloads
   *
   * @param o the another asset
   */
  public boolean compareOnlyId(Object o) {
    if (this == o) return true;
    if (o == null || !(o instanceof Asset)) return false;

    Asset asset = (Asset) o;
    // Both ids are rebuilt from the current domain and profile, so the stored downloadAssetId
    // plays no part here.
    return getDownloadAssetId(this).equals(getDownloadAssetId(asset));
  }

  @Override public boolean isSubscription() {
    return false;
  }

  @Override public boolean isBundle() {
    return false;
  }

  /**
   * Compares only the id and download state
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DownloadAsset myAsset = (DownloadAsset) o;

    // Two downloads are equal only when they are of the same class, their rebuilt ids match and
    // their states are non-null and equal, so the same download in two states is not equal.
    return getDownloadAssetId(this).equals(getDownloadAssetId(myAsset)) && compareDownloadState(
        myAsset);
  }

  public AssetFile getAssetFile() {
    return assetFile;
  }

  public void setAssetFile(AssetFile assetFile) {
    this.assetFile = assetFile;
  }

  @Override public boolean isADownload() {
    return true;
  }

  public boolean isDownloadingAllowed() {
    //Checks if download asset is allowed by the parental setting
    if (!AccessControlManager.isContentBlocked(this, Collections.singletonList(ParentalValueOption.Option.show))) {
      return false;
    }

    // Relies on the declaration order of DownloadState2, so reordering or inserting constants
    // changes which states return true here.
    int ordinal = getState().ordinal();
    return ordinal == 0 || ordinal == 1 || ordinal == 4;
  }

  public void setExpireTStamp(long expireTStamp) {
    this.expireTStamp = expireTStamp;
  }

  public boolean isDownloadExpired() {
    if (expireTStamp != -1) {
      return TimeSync.getTimeCache().currentSeconds() > expireTStamp;
    }
    return false;
  }

  public DownloadItem getDrmLicense() {
    return drmLicense;
  }

  public void setDrmLicense(DownloadItem drmLicense) {
    this.drmLicense = drmLicense;
  }

  public int getDownloadPlayLimit() {
    // A missing or non-numeric "g_d_np" tag gives -1; unhandledTags must be non-null.
    return AppUtils.parseIntOr(unhandledTags.get("g_d_np"), -1);
  }

  public boolean isBlockedByPlayCount() {
    if (isDownloadPlayCountEnable()) {
      int downloadPlayLimit = getDownloadPlayLimit();
      // With a limit of 3, plays of 3 or more block playback.
      if (getNumberOfPlays() >= downloadPlayLimit) {
        return true;
      }
    }
    return false;
  }

  public boolean isDownloadPlayCountEnable() {
    int downloadPlayLimit = AppUtils.parseIntOr(unhandledTags.get("g_d_np"), -1);
    // A limit of 0 or below, or one that cannot be parsed, turns play counting off.
    return downloadPlayLimit > 0;
  }

  public boolean isBlockedOnNextPlay() {
    if (isDownloadPlayCountEnable()) {
      int downloadPlayLimit = getDownloadPlayLimit();
      // With a limit of 3, this is true only when 2 plays have been used, the play just before
      // playback becomes blocked.
      if (getNumberOfPlays() + 1 == downloadPlayLimit) {
        return true;
      }
    }
    return false;
  }

  public long getDownloadedSegments() {
    return downloadedSegments;
  }

  public void setDownloadedSegments(long downloadedSegments) {
    this.downloadedSegments = downloadedSegments;
  }

  public long getExpireTStamp() {
    return expireTStamp;
  }

  public long getPlayResetTimeStamp() {
    return playResetTimeStamp;
  }

  public void setPlayResetTimeStamp(long playResetTimeStamp) {
    this.playResetTimeStamp = playResetTimeStamp;
  }

  public int getNumberOfPlays() {
    return numberOfPlays;
  }

  public void setNumberOfPlays(int numberOfPlays) {
    this.numberOfPlays = numberOfPlays;
  }

  public void incrementNumberOfPlays() {
    this.setNumberOfPlays(getNumberOfPlays() + 1);
  }

  public boolean isOnWatchState(ViewingProgress progressState) {
    // watchState must be non-null here; it starts as UNWATCHED.
    return watchState.equals(progressState);
  }

  public long getTotalSizeDownload() {
    return this.totalSizeDownload;
  }

  public void setTotalSizeDownload(long totalSizeDownload) {
    this.totalSizeDownload = totalSizeDownload;
  }

  public long getTotalSizeEstimate() {
    return totalSizeEstimate;
  }

  public void setTotalSizeEstimate(long totalSizeEstimate) {
    this.totalSizeEstimate = totalSizeEstimate;
  }

  @Override public boolean isSeries() {
    // A null or empty seriesId means the download is not part of a series.
    return !TextUtils.isEmpty(seriesId);
  }
}
