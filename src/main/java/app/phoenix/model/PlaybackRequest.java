package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * PlaybackRequest hold data parameters required by the server for getting the playback url.
 * It can be executed using the {@link ObjectRequest} class.
 */
public class PlaybackRequest extends PhoenixRequest {

    /** Represents different assetType for the asset to be play. */
    public enum AssetType2 {
        /**
         * Names are in lower case because the annotation sets the value sent over the wire.
         */
        @SerializedName("epg")
        epg,
        @SerializedName("media")
        media,
        @SerializedName("recording")
        recording
    }

    /** The id of the assert to be play.  */
    @SerializedName("assetId")
    public String assetId;

    // epg | media | recording
    @SerializedName("assetType")
    public AssetType2 assetType;

    /** The parameter object holding the context of this request and other custom parameters. */
    @SerializedName("contextDataParams")
    public PlaybackContextOptions contextDataParams;

}
