/*
 * Abstract base for watch-side media items such as Program. It holds the shared catalogue fields
 * as public fields and leaves isSeries to each subclass. As a BaseObject it is Serializable, so
 * every field type must be serializable too for Utils.objectToBytes to succeed.
 */
package com.ixvoza.smartwatchcommonlib.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Asset extends BaseObject {
    public int id;
    public String title;
    public String description;
    public int duration;
    public String seriesId;
    public String internalId;
    public int episodeNumber;
    public int seasonNumber;
    public List<Picture> pictures;
    public boolean isAdult;

    /**
     * Every default set first is overwritten by an argument except internalId, so a null pictures
     * argument leaves pictures null rather than empty.
     */
    public Asset(int id, String title, String description, int duration, String seriesId, List<Picture> pictures, int episodeNumber, int seasonNumber, boolean isAdult) {
        this.internalId = "";
        this.episodeNumber = -1;
        this.seasonNumber = -1;
        this.pictures = new ArrayList();
        this.isAdult = false;
        this.id = id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.seriesId = seriesId;
        this.pictures = pictures;
        this.episodeNumber = episodeNumber;
        this.seasonNumber = seasonNumber;
        this.isAdult = isAdult;
    }

    public abstract boolean isSeries();

    public boolean isAdult() {
        return this.isAdult;
    }

    public void setAdult(boolean adult) {
        this.isAdult = adult;
    }
}
