/*
 * Holds one picture's url, width, height and ratio; ratio is stored as given rather than computed
 * from the size, and toString lists all four.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import app.model2.SerializableModel;

/**
 * Model that represents the information about a picture.
 */
public class PictureObjectR4_1 extends SerializableModel
{
    public String url;
    public int width;
    public int height;
    public double ratio;

    @Override
    public String toString() {
        return "Picture{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", ratio=" + ratio +
                '}';
    }
}
