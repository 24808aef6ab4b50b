package app.model2;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

/**
 * What a playback info request is asked for: the asset, file and channel to play and how to play
 * them (live, catch-up, start over, download), as PlaybackInfoRequest reads it.
 */
public class PlaybackParams {
    /** Id of the content to play: the asset id, or the EPG id of a programme. */
    public int accountId;
    public Asset asset;
    public AssetFile assetFile;
    public Channel channel;
    /** Id of the channel, set beside channel when playback starts from the purchase menu. */
    public int channelId;
    /** Parental rating of the asset (its PARENTAL_RATING entry). */
    public String parentalRating;
    /** Set when playback is started from the purchase menu. */
    public boolean fromMenu;
    public boolean fetchBookmark;
    public boolean forcePlayback;
    public boolean hasProvidedUrl;
    public String providedUrl;
    public boolean isCatchup;
    public boolean isDownload;
    public boolean isLive;
    public boolean isStartOver;
    public String recordingModelId;
    public boolean requiresParentalValidation;
    /** Set when no padding may be added around a catch-up programme. */
    public boolean skipPadding;
    /** Set for a programme (not a recording or VOD). */
    public boolean program;
    /** Start and end of a programme, as its asset gives them; -1 when there is no asset. */
    public long startDate;
    public long endDate;
    /** Path of the file to play or download. */
    public String filePath;
}
