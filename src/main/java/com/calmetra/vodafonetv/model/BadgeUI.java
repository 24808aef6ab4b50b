/*
 * Describes one badge to draw. Each constructor sets the badge type plus a different subset of
 * text, remove flag, progress and date, and leaves the rest at Java defaults (null, false, 0).
 */
package com.calmetra.vodafonetv.model;

import app.badge.BadgeHelper;
import app.model2.SerializableModel;

public class BadgeUI extends SerializableModel {
    public BadgeHelper.BadgeType type;
    /**
     * No constructor sets section or isLive; callers assign them directly.
     */
    public BadgeHelper.BadgeType section;
    public String text;
    public boolean isLive = false;
    public boolean removeBadge = false;
    public int progress;
    /**
     * Filled only by the (type, text, date) constructor and stays 0 otherwise.
     */
    public long date;

    public BadgeUI(BadgeHelper.BadgeType type) {
        this.type = type;
    }

    public BadgeUI(BadgeHelper.BadgeType type, String text) {
        this.type = type;
        this.text = text;
    }

    public BadgeUI(BadgeHelper.BadgeType type, boolean removeBadge) {
        this.type = type;
        this.removeBadge = removeBadge;
    }

    public BadgeUI(BadgeHelper.BadgeType type, String text, long date) {
        this.type = type;
        this.text = text;
        this.date = date;
    }

    public BadgeUI(BadgeHelper.BadgeType type, boolean removeBadge, int progress) {
        this.type = type;
        this.removeBadge = removeBadge;
        this.progress = progress;
    }

    public BadgeUI(BadgeHelper.BadgeType type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    /**
     * Leaves out section, isLive, removeBadge and date.
     */
    @Override
    public String toString() {
        return "BadgeUI{" +
                "type=" + type +
                ", text='" + text +
                ", progress='" + progress +
                '}';
    }
}
