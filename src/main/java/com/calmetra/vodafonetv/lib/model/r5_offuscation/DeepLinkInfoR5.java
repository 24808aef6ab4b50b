/*
 * Holds deep-link settings for an asset, namely an app id, two flags and an optional file, and
 * converts them into a DeepLinkInfo, turning the file into an AssetFile through AssetFileR5.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;

import app.model2.SerializableModel;

public class DeepLinkInfoR5 extends SerializableModel{

    public String appId;
    public boolean deepLink;
    public boolean deepLinkAndroid;

    public AssetFileR5 deepLinkFile;

    public String getAppId() {
        return appId;
    }

    public AssetFileR5 getDeepLinkFile() {
        return deepLinkFile;
    }

    public DeepLinkInfo getDeepLinkInfo() {
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();
        deepLinkInfo.setAppId(appId);
        deepLinkInfo.setDeepLink(deepLink);
        deepLinkInfo.setDeepLinkAndroid(deepLinkAndroid);
        // Without a file the setter is not called, leaving the DeepLinkInfo's file at its own
        // default.
        if(deepLinkFile != null) {
            deepLinkInfo.setDeepLinkFile(deepLinkFile.getAssetFile());
        }
        return deepLinkInfo;
    }

    public boolean isDeepLink() {
        // Either flag counts: deepLink false with deepLinkAndroid true still gives true, and
        // AssetR5.isDeepLink relies on this.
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

    public void setDeepLinkFile(AssetFileR5 deepLinkFile) {
        this.deepLinkFile = deepLinkFile;
    }

}
