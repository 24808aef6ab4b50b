/*
 * Holds the ad settings for one app: ad type, app ID, personalization flag, skip mode and profile
 * seed. The constructor sets every field, and the getters and setters read and replace them
 * without any checks.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;
import app.model2.SkipState;

public class AdsConfig extends SerializableModel {
  public String adType;
  public String appId;
  public boolean isPersonalized;
  public SkipState adsSkipMode;
  public String profileSeed;

  public AdsConfig(String adType, String appId, boolean isPersonalized, SkipState adsSkipMode, String profileSeed) {
    this.adType = adType;
    this.appId = appId;
    this.isPersonalized = isPersonalized;
    this.adsSkipMode = adsSkipMode;
    this.profileSeed = profileSeed;
  }

  public String getAdType() {
    return adType;
  }

  public SkipState getAdsSkipMode() {
    return adsSkipMode;
  }

  public String getAppId() {
    return appId;
  }

  public String getProfileSeed() {
    return profileSeed;
  }

  public boolean isPersonalized() {
    return isPersonalized;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  public void setAdsSkipMode(SkipState adsSkipMode) {
    this.adsSkipMode = adsSkipMode;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  /**
   * The setter's parameter is named personalized, but it writes the isPersonalized field.
   */
  public void setPersonalized(boolean personalized) {
    isPersonalized = personalized;
  }

  public void setProfileSeed(String profileSeed) {
    this.profileSeed = profileSeed;
  }

}
