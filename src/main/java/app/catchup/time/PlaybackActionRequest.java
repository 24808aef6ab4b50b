/*
 * Describes one playback event, such as play, pause, seek or a channel change, as a plain set of
 * public fields. Objects are built through one of three constructors and can be copied with a new
 * fromUser value. Fields that the chosen constructor does not take keep their defaults. toString
 * prints every field by name.
 */
package app.catchup.time;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.analytics2.ContentType2;
import app.model2.AssetAccessType;

import java.util.List;

public class PlaybackActionRequest {

    @Override
    public String toString() {
        // Labels such as mAsset and mQueryID differ from the field names, so searching the output
        // by field name misses them.
        return "PlaybackActionRequest{" +
                "playbackStatus=" + playbackStatus +
                ", playbackMode=" + playbackMode +
                ", mAsset=" + asset +
                ", mNextAsset=" + nextAsset +
                ", mChannel=" + channel +
                ", mQueryID='" + queryId + '\'' +
                ", fromPosition=" + fromPosition +
                ", playerPosition=" + playerPosition +
                ", fileId=" + fileId +
                ", progress=" + progress +
                ", currentChannelNumber=" + currentChannelNumber +
                ", previousChannelNumber=" + previousChannelNumber +
                ", mStartDate=" + startDate +
                ", mDuration=" + duration +
                ", isAtLivePosition=" + isAtLivePosition +
                ", isPaused=" + isPaused +
                ", isPlaying=" + isPlaying +
                ", fromUser=" + fromUser +
                ", mode=" + mode +
                ", subscriptionIDs=" + subscriptionIds +
                ", contentType=" + contentType +
                ", canSendBookmarks=" + canSendBookmarks +
                ", canSendAnalytics=" + canSendAnalytics +
                '}';
    }

    /**
     * How the content is being played. The full constructor takes it, and the other two leave it
     * null.
     */
    public enum PlaybackMode {
        NON_LIVE,
        LIVE,
        LIVE_STARTOVER,
        LIVE_SCRUBBING,
        VOD,
        UNKNOWN,
        PLAYBACK
    }

    /**
     * The event a request reports. Every constructor takes it as its first argument.
     */
    public enum PlaybackStatus {
        ClickedPlay, DelayedPlay, DelayedFirstPlay, Play, FirstPlay, Stop, Pause,

        Load, Swoosh, Cast, StopForSwoosh, StopLinearContent, ChangeChannel, ChannelChanged,
        RecommendationContent, BitrateChange, SeekStart, SeekEnd, SeekChangeStream,
        PlayChangeStream, SeekInvalid, StartOver, RollOver,

        IsPlaying, StartBuffer, StopBuffer, OnErrorMessage,
        OnSessionExpired, PlaybackStarted, OnPlayerFinished,

        OnCreate, OnResume, OnDestroy,

        Stop_For_Event, OnDestroy_VTV, Panic, OnStop, Unload, Loaded, Error, PrepareDelayedPlay,
        OnInternetError, ResetPlaybackAccess, ResetPlaybackAccess_ForFokus
    }

    /**
     * Set only by the constructor that takes an access mode and subscription ids; null otherwise.
     */
    public AssetAccessType mode;

    public List<String> subscriptionIds;

    public PlaybackStatus playbackStatus;
    public Asset asset;

    public Asset nextAsset;

    public PlaybackMode playbackMode;

    public Channel channel;

    public String queryId;
    public int fileId;
    public int fromPosition;
    public int playerPosition;
    public int progress;

    /**
     * Boxed Integer, so these may be null, unlike the int position fields.
     */
    public Integer currentChannelNumber;
    public Integer previousChannelNumber;

    public long startDate;

    /**
     * assume duration is unavailable
     */
    public long duration = -1;
    public boolean isAtLivePosition;

    public boolean isPaused;
    public boolean isPlaying;

    /**
     * Both flags start true and are carried over by withFromUser, but no constructor sets them.
     */
    public boolean canSendAnalytics = true;
    public boolean canSendBookmarks = true;
    public boolean fromUser;

    public ContentType2 contentType;

    /**
     * Returns a copy with only fromUser replaced and leaves the original unchanged. The copy is
     * made through the full constructor, so mode and subscriptionIds are not carried over and are
     * null on the copy.
     */
    public PlaybackActionRequest withFromUser(boolean fromUser) {
        PlaybackActionRequest playbackRequest = new PlaybackActionRequest(playbackStatus, asset, nextAsset, channel, fileId,
                fromPosition, playerPosition, progress, startDate, isAtLivePosition, isPaused, isPlaying,
                playbackMode, duration, currentChannelNumber, previousChannelNumber, contentType, this.fromUser,
                queryId);
        playbackRequest.canSendBookmarks = canSendBookmarks;
        playbackRequest.canSendAnalytics = canSendAnalytics;
        // Set after construction because the constructor was given the old fromUser value.
        playbackRequest.fromUser = fromUser;
        return playbackRequest;
    }

    /**
     * Leaves every other field at its default: null objects, zero numbers, duration -1 and both
     * send flags true.
     */
    public PlaybackActionRequest(PlaybackStatus playbackStatus) {
        this.playbackStatus = playbackStatus;
    }

    /**
     * Sets only the status, access mode, asset and subscription ids.
     */
    public PlaybackActionRequest(PlaybackStatus playbackStatus, AssetAccessType mode, Asset asset,
                                 List<String> subscriptionIDs) {
        this.playbackStatus = playbackStatus;
        this.mode = mode;
        this.asset = asset;
        this.subscriptionIds = subscriptionIDs;
    }

    /**
     * Sets every field except mode, subscriptionIds and the two send flags. The duration passed
     * here replaces the -1 default.
     */
    public PlaybackActionRequest(PlaybackStatus playbackStatus, Asset asset, Asset nextAsset,
                                 Channel channel, int fileId, int fromPosition, int playerPosition,
                                 int progress, long startDate, boolean isAtLivePosition,
                                 boolean isPaused, boolean isPlaying, PlaybackMode playbackMode,
                                 long duration, Integer currentChannelNumber, Integer previousChannelNumber,
                                 ContentType2 contentType, boolean fromUser, String queryID) {
        this.playbackStatus = playbackStatus;
        this.asset = asset;
        this.nextAsset = nextAsset;
        this.channel = channel;
        this.fromPosition = fromPosition;
        this.playerPosition = playerPosition;
        this.startDate = startDate;
        this.isAtLivePosition = isAtLivePosition;
        this.fileId = fileId;
        this.isPaused = isPaused;
        this.progress = progress;
        this.isPlaying = isPlaying;
        this.playbackMode = playbackMode;
        this.duration = duration;
        this.contentType = contentType;
        this.currentChannelNumber = currentChannelNumber;
        this.previousChannelNumber = previousChannelNumber;
        this.fromUser = fromUser;
        this.queryId = queryID;
    }

}
