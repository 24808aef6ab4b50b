package com.calmetra.vodafonetv.lib.model;

import android.graphics.Point;
import android.text.TextUtils;

import app.access.AccessControlManager;
import app.model2.ImageType;
import app.model2.RatingSource2;
import app.model2.SerializableModel;
import app.model2.SkipState;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared fields for content items: ids, pictures per image type, genres, ratings, subscription
 * app, ad settings and menu source.
 */
public abstract class BaseContentObject extends SerializableModel {

  public int id;

  public int epgId;

  /**
   * epgId is separate from id. Channel uses it as its locator, and PPV checks require it to be
   * positive.
   */
  public String requestID;

  public Map<ImageType, List<PictureObject>> pictures = new HashMap<>();

  public List<String> genres = new ArrayList<>();

  public List<Long> genreDesc = new ArrayList<>();

  public Map<RatingSource2, String> ratings = new HashMap<>();

  public String mSubscriptionApp;

  public ThirdPartyApp mThirdPartyApp;

  public String mPostPurchaseAction;

  /**
   * Both opt-in lists start empty, but their setters accept null.
   */
  public List<String> adOptInAppIds = new ArrayList<>();

  public List<String> personalizedAdOptInAppIds = new ArrayList<>();

  public String adType;

  /**
   * Set from AppUtils.getAppKeyName() when the object is created.
   */
  public String identifier = AppUtils.getAppKeyName();

  public SkipState adsSkipMode;

  public MenuItemType.ItemType menuSource;

  /**
   * Gets ad opt in informed App IDs
   *
   * @return a list of apps
   */
  public List<String> getAdOptInAppIds() {
    return adOptInAppIds;
  }

  public String getAdType() {
    return adType;
  }

  /**
   * @return the skip mode of the ads
   */
  public SkipState getAdsSkipMode() {
    return adsSkipMode;
  }

  /**
   * Gets ad opt in informed App IDs for personalized ads
   *
   * @return a list of apps
   */
  public List<String> getPersonalizedAdOptInAppIds() {
    return personalizedAdOptInAppIds;
  }

  /**
   * Get the picture URL for the informed dimensions (width and height).
   *
   * @param imageType Type of image resource.
   * @param width     Image width.
   * @param height    Image height.
   * @return an image URL
   */
  public String getPicture(ImageType imageType, int width, int height) {
    return GdprHelper.getPictureUrl(pictures, imageType, width, height);
  }

  /**
   * Points are tried in the order given, so the first point with an exact width and height match
   * wins. Returns null when nothing matches or an input is empty.
   */
  public String getPicture(ImageType imageType, Point points[]) {
    if (pictures == null || pictures.size() == 0 || points == null || points.length == 0) {
      return null;
    }

    List<PictureObject> list = pictures.get(imageType);

    if (list != null && list.size() != 0) {
      for (Point point : points) {
        for (PictureObject image : list) {
          // Only exact pixel matches count; there is no closest-size fallback.
          if (image.width == point.x && image.height == point.y) {
            return image.url;
          }
        }
      }
    }

    return null;
  }

  public String getPostPurchaseAction() {
    return mPostPurchaseAction;
  }

  public String getSubscriptionApp() {
    return mSubscriptionApp;
  }

  /**
   * @return third party
   */
  public ThirdPartyApp getThirdPartyApp() {
    return mThirdPartyApp;
  }

  /**
   * @return true if the asset has an advertisement type, otherwise returns false.
   */
  public boolean hasAdvertisementType() {
    // True even when adType is "None"; use isAdvertisement() to exclude that value.
    return adType != null;
  }

  public boolean hasSubscriptionApp() {
    return !TextUtils.isEmpty(mSubscriptionApp);
  }

  public boolean isAdult() {
    return AccessControlManager.isRatingRestricted(this);
  }

  /**
   * @return true if the asset has an advertisement type other than None, otherwise returns false.
   */
  public boolean isAdvertisement() {
    // "None" is a valid ad type that means no advertisement.
    return adType != null && !adType.equals("None");
  }

  public boolean isLivePPV() {
    // A subscription app of exactly "ppv" marks live pay-per-view. The comparison is
    // case-sensitive and safe when the value is null.
    return "ppv".equals(mSubscriptionApp);
  }

  public boolean isPpvWithEpgId() {
    // An epgId of 0 or below counts as having no EPG id.
    return isLivePPV() && epgId > 0;
  }

  public boolean isSubscriptionAppExternal() {
    // Any non-empty value other than "internal" counts as external.
    return hasSubscriptionApp() && !mSubscriptionApp.equals("internal");
  }

  public void setAdOptInAppIds(List<String> adOptInAppIds) {
    this.adOptInAppIds = adOptInAppIds;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  public void setAdsSkipMode(SkipState adsSkipMode) {
    this.adsSkipMode = adsSkipMode;
  }

  public void setMenuSource(MenuItemType.ItemType menuSource) {
    this.menuSource = menuSource;
  }

  public void setPersonalizedAdOptInAppIds(List<String> personalizedAdOptInAppIds) {
    this.personalizedAdOptInAppIds = personalizedAdOptInAppIds;
  }

  public void setPostPurchaseAction(String mPostPurchaseAction) {
    this.mPostPurchaseAction = mPostPurchaseAction;
  }

  public void setSubscriptionApp(String mSubscriptionApp) {
    this.mSubscriptionApp = mSubscriptionApp;
  }

  /**
   * @param mThirdPartyApp set third party
   */
  public void setThirdPartyApp(ThirdPartyApp mThirdPartyApp) {
    this.mThirdPartyApp = mThirdPartyApp;
  }

}
