package com.calmetra.vodafonetv.lib.model;

/**
 * Class that represents a series recording.
 */
public class SeriesRecording extends BaseContentObject {

    /**
     * Recording media id.
     */
    public String recordingId;

    /**
     * Series ID.
     */
    public String seriesId;

    /**
     * Series name.
     */
    public String seriesName;

    /**
     * Season number.
     */
    public Integer seasonNumber;

    /**
     * Epg channel ID.
     */
    public int epgChannelId;

}
