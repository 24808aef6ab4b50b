/*
 * A scheduled programme on a channel's guide. It adds channel, time and EPG fields to Asset,
 * counts as a series whenever it has a series id, and identifies itself by internal id, channel
 * and start time.
 */
package com.ixvoza.smartwatchcommonlib.model;

import android.text.TextUtils;

import app.util.MessageBuilder;

import java.util.List;

public class Program extends Asset {
    public int channelEpgId;
    public long startDate;
    public long endDate;
    public int epgId;
    public long expirationDate;
    public String seasonId;
    public String episodeName;
    public String externalId;
    public int seasonEpisodes;
    public String internalChannelEpgId;

    /**
     * seasonId, externalId, expirationDate, seasonEpisodes and internalChannelEpgId are not set
     * here and keep their defaults until assigned.
     */
    public Program(int id, String title, String description, String episodeName, int epgId, int channelEpgId, long startDate, long endDate, int episodeNumber, int seasonNumber, List<Picture> pictures, int duration, String seriesId, boolean isAdult) {
        super(id, title, description, duration, seriesId, pictures, episodeNumber, seasonNumber, isAdult);
        this.episodeName = episodeName;
        this.epgId = epgId;
        this.channelEpgId = channelEpgId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Program) {
            Program program = (Program) obj;
            // Identity ignores id, title and endDate. Asset's constructor gives internalId a fixed
            // initial value that no shown constructor changes, so unless it is assigned later, two
            // programs match on channelEpgId and startDate alone.
            if (this.internalId.equals(program.internalId) && this.channelEpgId == program.channelEpgId && this.startDate == program.startDate) {
                return true;
            }
            return false;
        }
        // A non-Program argument reaches Object's identity check, which is false because this
        // object is a Program.
        return super.equals(obj);
    }

    public boolean isSeries() {
        // A null or empty seriesId means a standalone programme.
        return !TextUtils.isEmpty(this.seriesId);
    }

    public String toString() {
        StringBuilder u = MessageBuilder.start("Program{id=");
        u.append(this.id);
        u.append(", internalId=");
        u.append(this.internalId);
        u.append(", channelEpgId=");
        u.append(this.channelEpgId);
        u.append(", title='");
        MessageBuilder.appendField(u, this.title, '\'', ", startDate=");
        u.append(this.startDate);
        u.append(", duration=");
        return MessageBuilder.finish(u, this.duration, '}');
    }
}
