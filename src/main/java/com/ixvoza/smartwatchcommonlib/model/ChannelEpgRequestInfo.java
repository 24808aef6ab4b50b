/*
 * Serializable request for programme guide data across channels. It is built by passing a Mode and
 * then filling in channel ids and a programme count through setters.
 */
package com.ixvoza.smartwatchcommonlib.model;

import java.util.List;

public class ChannelEpgRequestInfo extends BaseObject {
	
    /**
     * Stays null until setChannelIds is called, because the constructor does not create it.
     */
    public List<Integer> channelIds;
    public int nextProgrammes;
    public Mode mode;
    
    public ChannelEpgRequestInfo(Mode mode) {
        this.mode = mode;
    }

    public List<Integer> getChannelIds() {
        return this.channelIds;
    }

    public Mode getMode() {
        return this.mode;
    }

    public int getNextProgrammes() {
        return this.nextProgrammes;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    public void setNextProgrammes(int nextProgrammes) {
        this.nextProgrammes = nextProgrammes;
    }

    /**
     * current is the only mode, so every request carries it.
     */
    public enum Mode {
        current
    }
}
