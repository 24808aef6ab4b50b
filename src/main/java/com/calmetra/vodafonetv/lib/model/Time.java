package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

/**
 * A time of day read from configuration ("HH:mm", "HH:mm:ss", ...), as DateTimeUtil.parseTime
 * gives it: the text it came from, its hour, minutes and seconds, and whether it is in UTC (the
 * text ended in 'Z') or in the device's zone.
 */
public class Time extends SerializableModel {

    public final String input;
    public final int hour;
    public final int minutes;
    public final int seconds;
    public final boolean utc;

    public Time(String input, int hour, int minutes, int seconds, boolean utc) {
        this.input = input;
        this.hour = hour;
        this.minutes = minutes;
        this.seconds = seconds;
        this.utc = utc;
    }

    public int getHour() {
        return hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public boolean isUtc() {
        return utc;
    }
}
