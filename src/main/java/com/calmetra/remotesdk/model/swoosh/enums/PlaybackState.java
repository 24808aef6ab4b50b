/*
 * Playback states; UNKNOWN has no SerializedName, so Gson uses its constant name.
 */
package com.calmetra.remotesdk.model.swoosh.enums;

import com.google.gson.annotations.SerializedName;

public enum PlaybackState {
    @SerializedName("playing")
    PLAYING,

    @SerializedName("paused")
    PAUSED,

    UNKNOWN
}
