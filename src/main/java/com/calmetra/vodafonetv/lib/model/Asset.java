/*
 * Base model for playable content items, adding descriptive metadata, people lists, episode
 * numbering, quality-keyed stream files, permission tags and deep link info to the shared content
 * fields. Collections start empty rather than null. Subclasses must decide whether an item is a
 * download, bundle, series or subscription. Dates default to 0, and the getReal* methods delegate
 * to the plain getters, so an override of getStartDate, getEndDate or getDuration also changes
 * them.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.PlaybackPermission;
import app.model2.VideoQuality;
import app.analytics.tracking.AssetRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Asset extends BaseContentObject {

  public String description;

  public String title;

  public AssetKind type;

  /**
   * Defaults to an empty string rather than null.
   */
  public String internalId = "";

  public ContentSource instanceType;

  public List<String> director = new ArrayList<>();

  public List<String> cast = new ArrayList<>();

  public List<String> characters = new ArrayList<>();

  public String seriesId;

  public String country;

  /**
   * Episode and season numbers default to -1 until set, which keeps 0 distinct from no value.
   */
  public int episodeNumber = -1;

  public int seasonNumber = -1;

  public String releaseYear;

  public Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();

  public Map<PlaybackPermission, Boolean> contentTags = new HashMap<>();

  /**
   * Raw tags without a dedicated field, read by key in the download and trick getters below.
   */
  public Map<String, String> unhandledTags = new HashMap<>();

  public int duration;

  public String seriesName;

  public String menuLanguage;

  public DeepLinkInfo deepLinkInfo;

  public Asset() {
    // Leaves both the source and the kind null.
    this(null, null);
  }

  public Asset(ContentSource instanceType) {
    this(instanceType, null);
  }

  public Asset(ContentSource instanceType, AssetKind assetKind) {
    this.instanceType = instanceType;
    this.type = assetKind;
  }

  public String getAssetLogTitle() {
    // A null seriesName appears as the text "null", for example "Pilot null".
    return title + " " + seriesName;
  }

  public long getEndDate() {
    return 0L;
  }

  public String getDownloadExpirationAfterStart() {
    // Returns null when the tag is absent.
    return unhandledTags.get("g_da");
  }

  public String getDownloadExpirationBeforeStart() {
    return unhandledTags.get("g_db");
  }

  public int getDuration() {
    return duration;
  }

  public String getGTrick() {
    return unhandledTags.get("g_trick");
  }

  public int getRealDuration() {
    return getDuration();
  }

  public long getRealEndDate() {
    return getEndDate();
  }

  public long getRealStartDate() {
    return getStartDate();
  }

  public long getStartDate() {
    return 0L;
  }

  public String getTitle() {
    return title;
  }

  public abstract boolean isADownload();

  public abstract boolean isBundle();

  public boolean isDeepLink() {
    return deepLinkInfo != null && deepLinkInfo.isDeepLink();
  }

  public boolean isDeepLinkAndroid() {
    return deepLinkInfo != null && deepLinkInfo.isDeepLinkAndroid();
  }

  public boolean isDownloadable() {
    // Delegates to AssetRules, which checks this asset's tags for the downloadable permission.
    return AssetRules.hasContentTag(this, PlaybackPermission.IS_DOWNLOADABLE);
  }

  public boolean isDummyAsset() {
    // A null type counts as not dummy.
    return type != null && type.equals(AssetKind.Dummy);
  }

  public abstract boolean isSeries();

  public abstract boolean isSubscription();
}
