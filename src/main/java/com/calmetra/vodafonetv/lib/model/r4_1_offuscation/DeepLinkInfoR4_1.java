/*
 * Holds deep link flags, an app id and an optional file, and converts them into a DeepLinkInfo.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;

import app.model2.SerializableModel;

/**
 * This class is a simple model class of  r4.1 and previous version of the DeepLinkInfo object.
 */
public class DeepLinkInfoR4_1 extends SerializableModel {

    public boolean deepLink;
    public String appId;
    public boolean deepLinkAndroid;
    public AssetFileR4_1 deepLinkFile;

    public String getAppId() {
        return appId;
    }

    public AssetFileR4_1 getDeepLinkFile() {
        return deepLinkFile;
    }

    /**
     * Builds a new DeepLinkInfo with appId and both flags. The file goes through
     * AssetFileR4_1.getAssetFile only when present; otherwise setDeepLinkFile is never called.
     */
    public DeepLinkInfo getDeepLinkInfo() {
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();
        deepLinkInfo.setAppId(appId);
        deepLinkInfo.setDeepLink(deepLink);
        deepLinkInfo.setDeepLinkAndroid(deepLinkAndroid);
        if (deepLinkFile != null) {
            deepLinkInfo.setDeepLinkFile(deepLinkFile.getAssetFile());
        }
        return deepLinkInfo;
    }

    /**
     * @return true if any of the link flag are set to active
     */
    public boolean isDeepLink() {
        // appId and deepLinkFile play no part here. With deepLink false and deepLinkAndroid true,
        // the result is still true even when no app id is set.
        return deepLink || deepLinkAndroid;
    }

    public boolean isDeepLinkAndroid() {
        return deepLinkAndroid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeepLinkAndroid(boolean deepLinkAndroid) {
        this.deepLinkAndroid = deepLinkAndroid;
    }

    public void setDeepLinkFile(AssetFileR4_1 deepLinkFile) {
        this.deepLinkFile = deepLinkFile;
    }
}
