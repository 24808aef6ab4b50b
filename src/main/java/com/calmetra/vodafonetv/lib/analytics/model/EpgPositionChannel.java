package com.calmetra.vodafonetv.lib.analytics.model;

import app.model2.SerializableModel;

/**
 * Represents a position item of an EPG interval
 */
public class EpgPositionChannel extends SerializableModel {

    /**
     * Stores a epg id
     */
    public Integer epgId;

    /**
     * Stores a position of the epg
     */
    public Integer position;

    /**
     * Leaves both fields null.
     */
    public EpgPositionChannel() {
    }

    /**
     * The parameters are stored as epgId and position, so a channel id ends up in epgId.
     */
    public EpgPositionChannel(Integer channelId, Integer channelPosition) {
        this.epgId = channelId;
        this.position = channelPosition;
    }

    public Integer getEpgId() {
        return epgId;
    }

    public Integer getPosition() {
        return position;
    }
}
