/*
 * Image reference with its URL, pixel size and aspect ratio, used in lists on channels and assets.
 */
package com.ixvoza.smartwatchcommonlib.model;

import app.util.MessageBuilder;

public class Picture extends BaseObject {
    public double ratio;
    public String url;
    public int width;
    public int height;
    
    /**
     * ratio is stored as given and not computed from width and height, so it may disagree with
     * them.
     */
    public Picture(String url, int width, int height, double ratio) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
    }

    public String toString() {
        StringBuilder u = MessageBuilder.start("Picture{url='");
        MessageBuilder.appendField(u, this.url, '\'', ", width=");
        u.append(this.width);
        u.append(", height=");
        u.append(this.height);
        u.append(", ratio=");
        u.append(this.ratio);
        u.append('}');
        return u.toString();
    }
}
