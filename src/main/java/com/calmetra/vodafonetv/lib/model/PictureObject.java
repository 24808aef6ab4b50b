/*
 * Image descriptor holding size, aspect ratio, ratio label and URL. copyAndBuildUrl derives a
 * sized copy that points at another base address.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

public class PictureObject extends SerializableModel {

    public int width;
    public int height;
    public String url;
    public double ratio;
    public String ratioLb;

    /**
     * Copies width, height and ratio but not ratioLb, and builds the URL from the size. For
     * example, base "b" at 300x200 gives "b/width/300/height/200/quality/100".
     */
    public PictureObject copyAndBuildUrl(String newBaseUrl) {
        PictureObject pictureObject = new PictureObject();
        pictureObject.width = width;
        pictureObject.height = height;
        pictureObject.ratio = ratio;
        pictureObject.url = newBaseUrl + "/width/" + width + "/height/" + height + "/quality/" + 100;
        return pictureObject;
    }

    @Override
    public String toString() {
        return "Picture{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", ratio label=" + ratioLb +
                ", ratio=" + ratio +
                '}';
    }
}
