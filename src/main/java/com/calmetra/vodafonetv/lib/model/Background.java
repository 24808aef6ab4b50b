/*
 * Describes a background as a media type and a sound mode. Unknown or missing values resolve to an
 * image with sound unmuted, both in the constructor and when parsing text.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.SerializableModel;

public class Background extends SerializableModel {

    /**
     * These defaults stay in place when the constructor receives null.
     */
    public BackgroundType type = BackgroundType.IMAGE;
    public BackgroundSound sound = BackgroundSound.UNMUTED;

    public Background(BackgroundType type, BackgroundSound sound) {
        if (type != null) {
            this.type = type;
        }

        if (sound != null) {
            this.sound = sound;
        }
    }

    public enum BackgroundType {
        VIDEO("Video"),
        IMAGE("Image"),
        VIDEO_LOOP("VideoLoop");

        public String identifier;

        BackgroundType(String identifier) {
            this.identifier = identifier;
        }

        /**
         * Matches the identifier ignoring case, so "videoloop" gives VIDEO_LOOP, while null, "" or
         * an unknown text such as "Audio" gives IMAGE.
         */
        public static BackgroundType value(String value) {
            if (!TextUtils.isEmpty(value)) {
                for (BackgroundType type : BackgroundType.values()) {
                    if (value.equalsIgnoreCase(type.identifier)) {
                        return type;
                    }
                }
            }

            return IMAGE;
        }
    }

    public enum BackgroundSound {
        UNMUTED("Unmuted"),
        MUTED("Muted");

        public String identifier;

        BackgroundSound(String identifier) {
            this.identifier = identifier;
        }

        /**
         * Matches the identifier ignoring case, so "muted" gives MUTED, and null, empty or unknown
         * text gives UNMUTED.
         */
        public static BackgroundSound value(String value) {
            if (!TextUtils.isEmpty(value)) {
                for (BackgroundSound type : BackgroundSound.values()) {
                    if (value.equalsIgnoreCase(type.identifier)) {
                        return type;
                    }
                }
            }

            return UNMUTED;
        }
    }
}
