/*
 * Lists command types, each tied by Gson's SerializedName to its wire string, so serializing a
 * constant writes that string and reading the string back yields the constant; any change to a
 * string changes the JSON this enum reads and writes.
 */
package com.calmetra.remotesdk.model.swoosh.enums;

import com.google.gson.annotations.SerializedName;

public enum CommandStb {
    @SerializedName("pair")
    PAIR,

    @SerializedName("pair_ok")
    PAIR_OK,

    @SerializedName("status")
    STATUS,

    @SerializedName("playback_play")
    PLAYBACK_PLAY,

    @SerializedName("playback_pause")
    PLAYBACK_PAUSE,

    @SerializedName("playback_stop")
    PLAYBACK_STOP,

    @SerializedName("playback_seek")
    PLAYBACK_SEEK,

    @SerializedName("playback_subtitle")
    PLAYBACK_SUBTITLE,

    @SerializedName("playback_audiotrack")
    PLAYBACK_AUDIO_TRACK,

    @SerializedName("playback_audiodescription")
    PLAYBACK_AUDIO_DESCRIPTION,

    @SerializedName("application_start")
    APPLICATION_START,

    @SerializedName("volume_up")
    VOLUME_UP,

    @SerializedName("volume_down")
    VOLUME_DOWN,

    @SerializedName("volume_mute")
    VOLUME_MUTE,

    @SerializedName("volume_unmute")
    VOLUME_UNMUTE,

    @SerializedName("remote_key")
    REMOTE_KEY,

    /**
     * The three pairing-authentication commands use camel-case names on the wire, unlike the
     * lower-case snake case of the others.
     */
    @SerializedName("AuthPairingRequest")
    AUTH_PAIRING_REQUEST,

    @SerializedName("AuthPairingResponse")
    AUTH_PAIRING_RESPONSE,

    @SerializedName("AuthPairingResponseStatus")
    AUTH_PAIRING_RESPONSE_STATUS;
}
