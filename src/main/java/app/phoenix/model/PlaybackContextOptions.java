package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * PlaybackContextOptions holds the model parameters as it's used by the Phoenix contextDataParams field.
 * This is used in {@link PlaybackRequest}.
 */
public class PlaybackContextOptions {

    /**
     * Context types of a playback request.
     */
    public enum ContextType {
        @SerializedName("PLAYBACK")
        PLAYBACK,
        @SerializedName("TRAILER")
        TRAILER,
        @SerializedName("DOWNLOAD")
        DOWNLOAD,
        @SerializedName("CATCHUP")
        CATCHUP,
        @SerializedName("START_OVER")
        START_OVER
    }

    public enum UrlType {
        @SerializedName("DIRECT")
        DIRECT,
        @SerializedName("PLAYMANIFEST")
        PLAYMANIFEST
    }

    /**
     * The object type of this structure, "KalturaPlaybackContextOptions".
     */
    @SerializedName("objectType")
    public String objectType = "KalturaPlaybackContextOptions";

    /**
     * This field is a plain String, not the ContextType enum above, so callers must give the exact
     * text of the constant name.
     */
    @SerializedName("context")
    public String context;

    /**
     * This is also a String. Its values should match the names in UrlType.
     */
    @SerializedName("urlType")
    public String urlType;

    /**
     * This is a single String, so any list of ids must already be joined by the caller.
     */
    @SerializedName("assetFileIds")
    public String assetFileIds;

    @SerializedName("adapterData")
    public AdapterData adapterData;

}
