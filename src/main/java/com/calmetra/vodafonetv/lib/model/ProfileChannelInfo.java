/*
 * Per-profile entry for one channel, exposed through the ChannelEntry interface. It records the
 * channel's position number in that profile's list, its ID, and whether the profile shows or hides
 * it.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ChannelEntry;
import app.model2.SerializableModel;

/**
 * The {@link ProfileChannelInfo} class contains the information of the hidden and ordered Channels.
 */
public class ProfileChannelInfo extends SerializableModel implements ChannelEntry {

    /**
     * Position of the channel in the profile's own ordering; it can be changed through the
     * interface's setProfileChannelNumber.
     */
    public int profileChannelNumber;
    public int channelId;
    /**
     * False marks the channel as hidden for this profile; the value is read through
     * isChannelVisible.
     */
    public boolean channelVisibility;

    public ProfileChannelInfo(int profileChannelNumber, int channelId, boolean channelVisibility) {
        this.profileChannelNumber = profileChannelNumber;
        this.channelId = channelId;
        this.channelVisibility = channelVisibility;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getProfileChannelNumber() {
        return profileChannelNumber;
    }

    @Override
    public boolean isChannelVisible() {
        return channelVisibility;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelVisibility(boolean channelVisibility) {
        this.channelVisibility = channelVisibility;
    }

    @Override
    public void setProfileChannelNumber(int profileChannelNumber) {
        this.profileChannelNumber = profileChannelNumber;
    }
}
