package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

/**
 * Representation of the settings config.
 */
public class SettingConfig extends SerializableModel {

    /**
     * Setting id.
     */
    @SerializedName("id")
    public SettingId id;

    /**
     * Setting value, depending on ID.
     */
    @SerializedName("value")
    public String value;

    /**
     * Setting enabled state.
     */
    @SerializedName("enabled")
    public boolean enabled;

    /**
     * Setting visible state.
     */
    @SerializedName("visible")
    public boolean visible;

    /**
     * Enumeration of the settings ids.
     */
    public enum SettingId {
        /**
         * Gson maps these dotted JSON ids to the constants; an unknown id deserializes to null.
         */
        @SerializedName("playback.subtitles")
        PLAYBACK_SUBTITLES,
        @SerializedName("playback.ad")
        PLAYBACK_AUDIO_DESCRIPTION,
        @SerializedName("playback.cc")
        PLAYBACK_CLOSED_CAPTIONS
    }
}
