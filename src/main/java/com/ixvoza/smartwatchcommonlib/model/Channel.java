/*
 * Describes one TV channel with its pictures, display number and EPG id, and formats itself for
 * locating and logging.
 */
package com.ixvoza.smartwatchcommonlib.model;

import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class Channel extends BaseObject {
    public List<Picture> pictures;
    public int id;
    public String name;
    public int number;
    public int epgId;
    public String provider;

    /**
     * pictures starts as an empty list and is not a constructor argument, so callers add pictures
     * afterwards.
     */
    public Channel(int id, String name, String provider, int number, int epgId) {
        this.pictures = new ArrayList();
        this.id = id;
        this.name = name;
        this.provider = provider;
        this.number = number;
        this.epgId = epgId;
    }

    /**
     * The locator is built from epgId only, not from id or number, so two channels sharing an
     * epgId get the same locator.
     */
    public String getLocator() {
        StringBuilder u = MessageBuilder.start("");
        u.append(this.epgId);
        return u.toString();
    }

    public String getName() {
        return this.name;
    }

    public int getNumber() {
        return this.number;
    }

    public String toString() {
        StringBuilder u = MessageBuilder.start("Channel{id=");
        u.append(this.id);
        u.append(", name='");
        MessageBuilder.appendField(u, this.name, '\'', ", number=");
        return MessageBuilder.finish(u, this.number, '}');
    }
}
