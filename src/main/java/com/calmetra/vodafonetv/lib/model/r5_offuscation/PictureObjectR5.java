package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import app.model2.SerializableModel;

/**
 * Image representation
 */
public class PictureObjectR5 extends SerializableModel {

    /**
     * The url of the image
     */
    public String url;
    /**
     * The width of the image
     */
    public int width;
    /**
     * The height of the image
     */
    public int height;
    /**
     * The ratio of the image
     */
    public double ratio;

    /**
     * Returns a string representation of this object
     *
     * @return A string representation of the object
     */
    @Override
    public String toString() {
        // Prints a null url as the text "null" inside the quotes.
        return "Picture{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", ratio=" + ratio +
                '}';
    }
}
