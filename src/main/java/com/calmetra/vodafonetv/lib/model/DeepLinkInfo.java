/*
 * Holds a deep-link target for an asset: a file, an app id and two flags. isDeepLink() reports
 * true when either flag is set.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

public class DeepLinkInfo extends SerializableModel {
  public AssetFile deepLinkFile;
  public boolean isDeepLink;
  public boolean isDeepLinkAndroid;
  public String appId;

  public String getAppId() {
    return appId;
  }

  public AssetFile getDeepLinkFile() {
    return deepLinkFile;
  }

  public boolean isDeepLink() {
    // Returns true when either flag is set, so a link marked only as Android still counts as a
    // deep link; isDeepLinkAndroid reports the Android flag alone.
    return isDeepLink || isDeepLinkAndroid;
  }

  public boolean isDeepLinkAndroid() {
    return isDeepLinkAndroid;
  }

  public void setAppId(final String appId) {
    this.appId = appId;
  }

  public void setDeepLink(final boolean deepLink) {
    isDeepLink = deepLink;
  }

  public void setDeepLinkAndroid(final boolean deepLinkAndroid) {
    isDeepLinkAndroid = deepLinkAndroid;
  }

  public void setDeepLinkFile(final AssetFile deepLinkFile) {
    this.deepLinkFile = deepLinkFile;
  }
}
