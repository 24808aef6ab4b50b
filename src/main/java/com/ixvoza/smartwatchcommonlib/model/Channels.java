/*
 * Serializable wrapper around a list of Channel objects, so the whole lineup converts to bytes as
 * one object.
 */
package com.ixvoza.smartwatchcommonlib.model;

import java.util.ArrayList;

public class Channels extends BaseObject {
	
    public ArrayList<Channel> channels;
  
    public Channels() {
        this.channels = new ArrayList();
    }

    /**
     * A null argument keeps the fresh empty list; otherwise the caller's list is held itself, not
     * copied, so later changes to it show here.
     */
    public Channels(ArrayList<Channel> channels) {
        this.channels = new ArrayList();
        if (channels != null) {
            this.channels = channels;
        }
    }

    public void addChannel(Channel channel) {
        this.channels.add(channel);
    }
    
}
