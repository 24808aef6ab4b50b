/*
 * Playback report sent with an action and position, plus bit rate figures and a program ID.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class PlaybackStatus {
    @SerializedName("action")         public PlaybackAction action;
    @SerializedName("location")       public int            location;
    /**
     * Because of these defaults, Gson always writes the bit rates as 0 and programID as an empty
     * string when they are not set.
     */
    @SerializedName("averageBitRate") public int            averageBitRate = 0;
    @SerializedName("totalBitRate")   public int            totalBitRate   = 0;
    @SerializedName("currentBitRate") public int            currentBitRate = 0;
    @SerializedName("programID")      public String         programId      = "";
}
