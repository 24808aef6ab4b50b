/*
 * Pairs an asset with the image type to draw it in and an integer amount of space it occupies.
 * toString reports only these two presentation fields and leaves the asset out.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.model2.ImageType;
import app.model2.SerializableModel;

/**
 * Wraps the Asset model with additional model-specific data, i.e., presentation related data.
 */

public class AssetUI extends SerializableModel {
    public Asset asset;
    public ImageType pictureFormat;
    public int spaceOccupied;

    public AssetUI(Asset asset, ImageType pictureFormat, int spaceOccupied) {
        this.asset = asset;
        this.pictureFormat = pictureFormat;
        this.spaceOccupied = spaceOccupied;
    }

    @Override
    public String toString() {
        return "AssetUI{" +
                "pictureFormat='" + pictureFormat +
                ", spaceOccupied='" + spaceOccupied +
                '}';
    }
}
