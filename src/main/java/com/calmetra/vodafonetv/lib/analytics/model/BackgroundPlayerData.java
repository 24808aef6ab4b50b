/*
 * Mutable holder for background-player details sent with analytics: a file id, an asset id, a
 * type, an asset name and a channel name. Each value is reachable both as a public field and
 * through a getter/setter pair.
 */
package com.calmetra.vodafonetv.lib.analytics.model;

import app.model2.SerializableModel;

public class BackgroundPlayerData extends SerializableModel {

    /**
     * The ids are primitive ints, so an unset id reads as 0 rather than null, while the unset
     * String fields read as null.
     */
    public int bgstFileID;
    public int bgstAssetID;
    public String bgstType;
    public String bgstAssetName;
    public String bgstChannelName;

    public int getBgstFileID() {
        return bgstFileID;
    }

    public void setBgstFileID(int bgstFileID) {
        this.bgstFileID = bgstFileID;
    }

    public int getBgstAssetID() {
        return bgstAssetID;
    }

    public void setBgstAssetID(int bgstAssetID) {
        this.bgstAssetID = bgstAssetID;
    }

    public String getBgstType() {
        return bgstType;
    }

    public void setBgstType(String bgstType) {
        this.bgstType = bgstType;
    }

    public String getBgstAssetName() {
        return bgstAssetName;
    }

    public void setBgstAssetName(String bgstAssetName) {
        this.bgstAssetName = bgstAssetName;
    }

    public String getBgstChannelName() {
        return bgstChannelName;
    }

    public void setBgstChannelName(String bgstChannelName) {
        this.bgstChannelName = bgstChannelName;
    }
}
