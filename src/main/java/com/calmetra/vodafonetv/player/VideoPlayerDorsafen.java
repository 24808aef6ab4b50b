package com.calmetra.vodafonetv.player;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRouter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.analytics.tracking.DorsafenUtils;
import f.l.e.drm.DrmSessionFactory;
import f.l.e.drm.PlaybackControl;
import f.l.e.drm.Player;
import f.l.e.drm.PlayerEventListener;
import f.l.e.drm.PlayerEventListener.PlayerEventType;
import f.l.e.drm.download.DownloadCallback;
import f.l.e.drm.download.DownloadStateListener;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.PakStatus;
import f.l.e.drm.model.StreamFlags;
import f.l.e.drm.model.TrackSelection;
import f.l.e.drm.model.TrackType;
import app.playback.SecondaryScreenPresentation;
import drm.ssp.operation.DrmErrorCode;
import drm.ssp.operation.DrmHandler;
import drm.ssp.operation.DrmOperationCallback;
import drm.ssp.operation.DrmRequest;
import drm.ssp.operation.DrmSessionListener;
import drm.ssp.operation.DrmToken;
import drm.ssp.operation.PakStatusCode;
import app.drm.status.DrmErrorType;
import app.drm.status.DrmStage;
import app.badge.IntentFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPMediaPlayer;
import dorsafen.nmp.sdk.NMPSDK;
import dorsafen.nmp.sdk.NMPTimedMetaData;
import dorsafen.nmp.sdk.NMPTrackInfo;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.oc.OutputControlListener;
import dorsafen.nmp.sdk.statistics.HTTPProcessing;
import dorsafen.nmp.sdk.statistics.INetworkStatisticsListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;

/**
 * Dorsafen video player (audio and video playback support)
 */
public class VideoPlayerDorsafen implements Player {

    /**
     * The context of the application.
     */
    public Context context = null;

    /**
     * Properties used across the whole application
     */
    public Properties properties;

    /**
     * Dorsafen media player view
     */
    public RelativeLayout container = null;
    public NMPVideoView videoView = null;

    /**
     * State listeners
     */
    public PlaybackControl playerListener;
    public PlayerEventListener errorCallback;
    public DownloadCallback licenseHandler;

    /**
     * Track selectors
     */
    public TrackSelection subtitleSelection = null;
    public TrackSelection audioSelection = null;
    public TrackSelection audioDescSelection = null;
    public TrackSelection hohSelection = null;

    /**
     * Combined track selections
     */
    public TrackSelection subtitlePair = null;
    public TrackSelection audioPair = null;

    /**
     * DRM parameters
     */
    public Map<String, String> drmParams;

    /**
     * Current stream configuration
     */
    public StreamFlags playbackConfig = null;
    public int drmRetryCount = 0;
    public AtomicBoolean drmInProgress = new AtomicBoolean(false);

    /**
     * Helper to run DRM operations
     */
    public DrmHandler drmHandler = null;

    /**
     * Listener to handle discovered tracks.
     */
    public DrmSessionFactory trackSelector;

    /**
     * Listener to handle security monitoring
     */
    public DownloadStateListener securityMonitor;

    /**
     * Playback url and whether geoblocking responses are ignored
     */
    public String url;
    public boolean proxied;

    /**
     * Presentation shown on a secondary screen
     */
    public Presentation presentation;

    // The current seek position in seconds
    public long seekPosition = -1;

    /**
     * Feature to enable playback debug logs
     */
    public boolean debugLogs = false;

    public VideoPlayerDorsafen() {
    }

    public VideoPlayerDorsafen(Context context, PlaybackControl playerInstance, PlayerEventListener callback, Properties properties,
                            DownloadCallback licenseHandler, DrmSessionFactory trackSelector, DownloadStateListener securityMonitor) {

        debugLogs = IntentFactory.isDebugEnabled(context);

        this.context = context;
        this.properties = properties;

        // MediaPlayer callbacks to notify
        this.playerListener = playerInstance;
        this.errorCallback = callback;
        this.licenseHandler = licenseHandler;
        this.trackSelector = trackSelector;
        this.securityMonitor = securityMonitor;

        long loadStart = System.currentTimeMillis();
        // FLAG_SECURE is set only when the context is an Activity, blocking screenshots and
        // non-secure displays for that window.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Load sdk components
        NMPSDK.load(context);

        // Timing value is computed but not used.
        System.currentTimeMillis();
    }

    /**
     * Indicates that the player is initialized and caches can be used.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Clean resources used by the player
     */
    @Override
    public void clean() {
        // Passing true also dismisses any secondary-screen presentation while playback stops.
        setMuted(true);

        // Detach network listener registered in attachView
        NetworkStatistics.setNetworkListener(null);

        // Release the DRM handler and its agent listeners
        DrmHandler handler = drmHandler;
        if (handler != null) {
            NMPLog.d("DRMHandler", "Enter");
            // The session listener and context are unlinked so the handler no longer calls back
            // into or holds this player.
            handler.sessionListener = null;
            handler.context = null;
            // The listeners go through the shared agent; without an agent they are left registered
            // and only an error is logged.
            PakCoreDrmAgent drmAgent = DorsafenUtils.getDrmAgent();
            if (drmAgent == null) {
                NMPLog.e("DRMHandler", "Leave with Instance of drmAgent is null!");
            } else {
                drmAgent.removePakStateChangedListener(handler.pakStateChangedListener);
                drmAgent.removeSessionsChangedListener(handler.sessionsChangedListener);
                drmAgent.removePrefetchLicensesStateChangedListener(handler.prefetchLicensesStateChangedListener);
                drmAgent.removeLicenseImportationStateChangedListener(handler.licenseImportationStateChangedListener);
                drmAgent.removeStorageErrorListener(handler.storageErrorListener);
            }
            NMPLog.d("DRMHandler", "Leave");
        }

        // Discard all references
        context = null;
        properties = null;
        drmParams = null;
        playerListener = null;
        errorCallback = null;
        securityMonitor = null;

        // All track lists
        subtitleSelection = null;
        audioDescSelection = null;
        hohSelection = null;
        audioSelection = null;

        // Networking helpers
        drmHandler = null;
    }

    /**
     * Sets whether geoblocking responses are ignored
     *
     * @param proxied Indicates that playback goes through a proxy
     */
    @Override
    public void setFullscreen(boolean proxied) {
        this.proxied = proxied;
    }

    /**
     * Stores the url and starts its playback
     *
     * @param consumptionId The url of the content to be played
     * @param assetId       Not used
     */
    @Override
    public void addMetadata(String consumptionId, String assetId) {
        // Store url for playback
        url = consumptionId;

        // Prepare playback
        startPlayback(-1, -1, url);
    }

    /**
     * Stores the url and starts the DRM initialization
     *
     * @param consumptionId Content url
     * @param params        The list of custom params attached to the request
     */
    @Override
    public void sendCustomEvent(String consumptionId, Map<String, String> params) {
        // Store url for playback
        url = consumptionId;

        // Cache parameters
        drmParams = params;

        // Create new request to handle initialization
        DrmRequest request = DorsafenUtils.buildSspRequest(DrmStage.INIT_PLAYER, properties, drmParams);
        // drmHandler is null until attachView has run, which is reported as an initialization error.
        DrmHandler handler = drmHandler;
        if ((handler == null) || !handler.initSession(request, drmEventListener, false)) {
            // Notify error back to player
            reportError(PlayerEventType.DRM_INITIALIZATION);
        }
    }

    @Override
    public void requestFocus() {
        // Discard reference to all possible tracks
        this.subtitleSelection = null;
        this.audioSelection = null;
        this.audioDescSelection = null;
        this.hohSelection = null;

        // To be sure, discard all selections
        this.subtitlePair = null;
        this.audioPair = null;
    }

    /**
     * Resumes playback
     */
    @Override
    public void destroy() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Gives the playback duration in seconds
     */
    @Override
    public long getDuration() {
        // Milliseconds are cut down to whole seconds, so 1999 ms gives 1.
        return videoView == null ? 0 : TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration());
    }

    /**
     * Gives the elapsed time in seconds from the beginning of the playback
     */
    @Override
    public long getPosition() {
        return videoView == null ? 0 : TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition());
    }

    /**
     * Gives the current playback buffer position
     */
    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public void startSession(long seekPosition, long windowSize, String consumptionId, String assetId) {
        // Prepare playback range
        url = consumptionId;
        startPlayback(seekPosition, windowSize, url);
    }

    @Override
    public void stopPlayback() {
        if (playerListener != null) {
            playerListener.setSubtitlesEnabled(true);
        }
    }

    @Override
    public void setAutoPlay(boolean autoplay) {
        // Set scaling mode
        if (videoView != null) {
            // true crops to fill the view, false fits the whole picture with bars.
            videoView.setVideoScalingMode(autoplay ?
                    MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING :
                    MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    @Override
    public void setSeekWindow(long min, long max) {
        // Negative values are ignored; seconds are turned into milliseconds and cast to int.
        if ((videoView != null) && (min >= 0)) {
            videoView.seekTo((int) TimeUnit.SECONDS.toMillis(min));
        }
    }

    /**
     * Stops playback and optionally dismisses the secondary screen presentation
     */
    @Override
    public void setMuted(boolean muted) {
        // Safe stop of playback
        if (videoView != null) {
            videoView.stopPlayback();
        }

        // Notify listener
        if (playerListener != null) {
            playerListener.prepare();
        }

        // Remove presentation
        if (muted) {
            if (this.presentation != null) {
                try {
                    this.presentation.dismiss();
                } catch (Exception e) {
                    // Ignore failures when dismissing the presentation
                }
            }
        }
    }

    /**
     * Pauses playback
     *
     * @param enabled Not used
     */
    @Override
    public void setLooping(final boolean enabled) {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Called when view must be activated (front application)
     *
     * @param video Container where video will be attached
     */
    @Override
    public void attachView(RelativeLayout video) {
        // Discard all selections
        subtitleSelection = null;
        audioSelection = null;
        audioDescSelection = null;
        hohSelection = null;
        subtitlePair = null;
        audioPair = null;

        // Discard playback config
        playbackConfig = null;

        // Cancel progress operations
        drmInProgress.set(false);

        // Only create new instance if needed
        if (videoView == null) {

            // Initialize instance of video widget
            videoView = new NMPVideoView(context);
            if (debugLogs) {
                videoView.setDebugLogs(1, 1, 1);
            }

            // Add to external container
            container = video;
            // The container is emptied so only this player's view stays inside it.
            container.removeAllViews();
            container.addView(videoView);

            // Attach network listener to detect blocking responses
            NetworkStatistics.setNetworkListener(networkListener);

            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(mediaErrorListener);
            videoView.setOnSeekCompleteListener(seekCompleteListener);
            videoView.setOnOutputControlListener(outputControlListener);

            videoView.addOnVideoSizeChangedListener(videoSizeListener);
        } else {
            setMuted(false); // clean content
        }

        // Initialize new instance of SSP handler
        drmHandler = new DrmHandler().setup(drmSessionListener, DorsafenUtils.createSspClient(properties), context, debugLogs);
        if (drmHandler == null) {

            // Notify error back to player
            reportError(PlayerEventType.DRM_INITIALIZATION);
        }
    }

    @Override
    public void detachView() {
        // Nothing to do
    }

    /**
     * Restarts playback from the beginning
     */
    @Override
    public void start() {
        if (this.videoView != null) {
            // Always restarts from the start, then tells the listener of both play and mute.
            this.videoView.seekTo(0);
            this.videoView.start();

            // Notify listener
            if (this.playerListener != null) {
                this.playerListener.play();
                this.playerListener.mute();
            }
        }
    }

    @Override
    public void reset() {
        if (playerListener != null) {
            playerListener.setAudioEnabled(true);
        }
    }

    @Override
    public boolean isPlaying() {
        // Returns true only when the reported duration is -1, not from the real play state.
        return videoView != null && videoView.getDuration() == -1;
    }

    /**
     * Sets a property, or removes it when the value is null
     */
    @Override
    public synchronized void setOption(String option, String value) {
        // A null properties or empty option changes nothing; a null value removes the key.
        if ((properties != null) && !TextUtils.isEmpty(option)) {
            if (value != null) {
                properties.put(option, value);
            } else {
                properties.remove(option);
            }
        }
    }

    /**
     * Set the configuration required for the video to be played
     *
     * @param config The stream configuration.
     */
    @Override
    public void setDrmSystem(StreamFlags config) {
        // Store config
        playbackConfig = config;

        // Prepare playback
        startPlayback(-1, -1, url);
    }

    /**
     * Set the configuration and start position required for the video to be played
     *
     * @param min    The start position in seconds.
     * @param max    Not used.
     * @param config The stream configuration.
     */
    @Override
    public void setPlaybackRange(long min, long max, StreamFlags config) {
        // Store config
        playbackConfig = config;

        // Prepare playback range
        startPlayback(min, max, url);
    }

    /**
     * Listener for network status changes
     */
    public final INetworkStatisticsListener networkListener = new INetworkStatisticsListener() {
        @Override
        public void httpProcessingEnded(HTTPProcessing event) {
            // Built for diagnostics but not logged.
            String message = "Received http status " + event.getStatus() + " for " + event.getUrl();

            // Report blocking responses
            switch (event.getStatus()) {
                case 403:
                    // A 403 becomes a geoblock only when playback is not proxied; proxied playback
                    // ignores it.
                    if (!proxied) {
                        notifyError(PlayerEventType.GEOBLOCK);
                    }
                    break;

                // A 451 is always reported as a blackout, proxied or not.
                case 451:
                    notifyError(PlayerEventType.BLACKOUT);
                    break;

                default:
                    // No action
                    break;
            }
        }

        @Override
        public void availableBitratesChanged() {
            // Nothing to do
        }

        @Override
        public void errorChanged() {
            // Nothing to do
        }

        @Override
        public void selectedBitrateChanged() {
            // Nothing to do
        }

        @Override
        public void urlChanged() {
            // Nothing to do
        }
    };

    /**
     * Listener for DRM operation progress
     */
    public final DrmOperationCallback drmEventListener = new DrmOperationCallback() {
        @Override
        public void onResult(boolean completed) {
            // Cancel progress operations
            drmInProgress.set(false);

            if (completed) {
                // Reset retry count
                drmRetryCount = 0;

                // Change state on non sspToken properties
                if (!DorsafenUtils.hasSspTokenName(properties)) {
                    licenseHandler.onFinished();
                }
            }
        }

        @Override
        public void onPending() {
            licenseHandler.onFinished();
        }

        @Override
        public void setServerPrivateData(String privateData) {
            // Nothing to do
        }

        @Override
        public void onPakStatus(PakStatusCode pakStatus) {
            pakStatus.name();
            pakStatus.getValue();

            PakStatus mappedError = DorsafenUtils.mapPakErrorToStatus(pakStatus);
            if (mappedError != null) {
                licenseHandler.onStatusChanged(mappedError);
            }
        }

        @Override
        public void onSessionData(DrmToken pakSession) {
            String message = "licenseAdded: (" + pakSession + ")";
        }

        @Override
        public void onTokenData(DrmToken pakToken) {
            // Nothing to do
        }

        @Override
        public void onError(DrmErrorCode error) {
            error.name();

            // Try to extract error message
            String message = null;

            PakCoreDrmAgent drmInstance = DorsafenUtils.getDrmAgent();
            if (drmInstance != null) {
                // The server private data is Base64 text; decoded as UTF-8 bytes it becomes the
                // detail used to flag a compromised device.
                String detailEncoded = drmInstance.getServerPrivateData();
                if (!TextUtils.isEmpty(detailEncoded)) {
                    try {
                        // The decoded bytes are turned into a String with the platform default
                        // charset.
                        message = new String(Base64.decode(detailEncoded.getBytes("UTF-8"), Base64.NO_WRAP));
                    } catch (UnsupportedEncodingException e) {
                        message = null;
                    }
                }
            }

            // The detail may be null when no agent or no private data exists, and
            // DrmErrorType.getError then decides the category.
            dispatchError(PlayerEventType.DRM_ERROR, error.name(), message);
        }

        @Override
        public void onErrorDetail(DrmErrorType errorType) {
            dispatchError(PlayerEventType.DRM_ERROR, errorType.name(), errorType.getVal());
        }

        @Override
        public void onReady() {
            // Change state on non sspToken properties
            if (!DorsafenUtils.hasSspTokenName(properties)) {
                licenseHandler.onFinished();
            }

            // Notify player listener
            if (playerListener != null) {
                playerListener.pause();
            }

            // Notify security monitor
            if (securityMonitor != null) {
                securityMonitor.onCompleted(false);
            }
        }
    };

    /**
     * Listener for DRM session creation progress
     */
    public final DrmSessionListener drmSessionListener = new DrmSessionListener() {
        // Synchronized together with drmInProgress so only one openSession attempt is in flight;
        // callbacks arriving meanwhile are dropped.
        @Override
        public synchronized void onSessionReady(DrmRequest service) {
            // Ignore while a retry is in progress
            if (drmInProgress.get()) {
                return;
            }

            // Reached after clean() or before attachView() has built the handler; both cases are
            // reported as a DRM error instead of throwing.
            if ((drmHandler == null) || (properties == null)) {
                notifyError(PlayerEventType.DRM_ERROR);
            } else {
                // Retry session creation up to six times
                if (drmRetryCount < 6) {
                    drmRetryCount++;

                    // Try to create a new session
                    DrmRequest request = DorsafenUtils.buildSspRequest(DrmStage.DRM_PLAYER, properties, drmParams);
                    // drmInProgress is set only when the request is accepted; a rejected request
                    // reports the error and leaves later callbacks free to retry.
                    if (!drmHandler.openSession(request, drmEventListener)) {
                        notifyError(PlayerEventType.DRM_ERROR);
                    } else {
                        drmInProgress.set(true);
                    }
                } else {
                    // Restart the counter for next attempts of playback
                    drmRetryCount = 0;

                    // Notify error back to player
                    notifyError(PlayerEventType.DRM_ERROR);
                }
            }
        }
    };

    /**
     * Listener for video size changes
     */
    public final MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            updateTracks();
        }
    };

    public final NMPMediaPlayer.OnNMPTimedMetadataAvailableListener timedMetadataListener = new NMPMediaPlayer.OnNMPTimedMetadataAvailableListener() {
        @Override
        public void onTimedMetaDataAvailable(MediaPlayer mediaPlayer, NMPTimedMetaData nmpTimedMetaData) {
            nmpTimedMetaData.getTimeStamp();
            int length = nmpTimedMetaData.getMetaData().length;
        }
    };

    /**
     * MediaPlayer Listener for handling seek completion
     */
    public final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Notify seek completion
            if (playerListener != null) {
                playerListener.stop();
            }
        }
    };

    /**
     * MediaPlayer Listener which notifies that the player is prepared
     */
    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (playerListener != null) {
                playerListener.skipPrevious();
            }
        }
    };

    /**
     * MediaPlayer Listener for end of stream, restarts playback when the configuration asks for it
     */
    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playerListener != null) {
                playerListener.skipNext();
            }

            // Restart content when configured to loop
            if ((playbackConfig != null) && playbackConfig.allowed) {
                // Qualified so it calls the player's start(), not a listener method.
                VideoPlayerDorsafen.this.start();
            }
        }
    };

    /**
     * Listener to handle errors from mediaplayer
     */
    public final MediaPlayer.OnErrorListener mediaErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Report error
            switch (what) {
                // Server-died ignores the extra code; every other kind of error is described by
                // its extra code.
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    dispatchError(PlayerEventType.PLAYER_SPECIFIC, "DORSAFEN_MEDIA_ERROR_SERVER_DIED", null);
                    break;

                default:

                    // Report specific error
                    String errorReason;
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            errorReason = "DORSAFEN_MEDIA_ERROR_MALFORMED";
                            break;

                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            errorReason = "DORSAFEN_MEDIA_ERROR_UNSUPPORTED";
                            break;

                        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                            errorReason = "DORSAFEN_MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                            break;

                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            errorReason = "DORSAFEN_MEDIA_ERROR_TIMED_OUT";
                            break;

                        case MediaPlayer.MEDIA_ERROR_IO:
                            errorReason = "DORSAFEN_MEDIA_ERROR_IO";
                            break;

                        default:
                            errorReason = "DORSAFEN_MEDIA_ERROR_UNKNOWN";
                    }

                    dispatchError(PlayerEventType.PLAYER_SPECIFIC, errorReason, null);
                    break;
            }

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            return true;
        }
    };

    /**
     * Listener for output control changes
     */
    public final OutputControlListener outputControlListener = new OutputControlListener() {
        @Override
        public void onAccessStateChanged(int accessState) {
            // Nothing to do
        }

        @Override
        public void onResolutionLimitCapped(int maxWidth, int maxHeight) {
            // Nothing to do
        }

        @Override
        public void onBitrateLimitCapped(int maxBitrate) {
            // Nothing to do
        }

        @Override
        public void onDeviceConnected(int deviceType) {
            // Create presentation for the secondary screen
            if (presentation == null) {
                try {
                    if (presentation == null) {
                        Display currentDisplay = null;
                        // context is used before its null check below, so after clean() this
                        // throws, and the exception is swallowed.
                        MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
                        if (mediaRouter != null) {
                            // Route type 0 is passed as given to getSelectedRoute.
                            MediaRouter.RouteInfo routeInfo = mediaRouter.getSelectedRoute(0);
                            if (routeInfo != null) {
                                currentDisplay = routeInfo.getPresentationDisplay();
                                if ((currentDisplay != null) && (context != null)) {
                                    presentation = new SecondaryScreenPresentation(context, currentDisplay);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Ignore failures when creating the presentation
                }
            }

            // Try to show presentation
            if (presentation != null) {
                try {
                    presentation.show();
                } catch (Exception e) {
                    // Ignore failures when showing the presentation
                }
            }

            // Ok, notify error
            reportError(PlayerEventType.BLOCKED_SECOND_SCREEN);
        }

        @Override
        public void onDeviceDisconnected(int deviceType) {
            // Nothing to do
        }
    };

    /**
     * Listener for player information if any
     */
    public final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Report specific info to player
            String information = "MEDIA_ERROR_UNKNOWN";

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    information = "MEDIA_INFO_BUFFERING_START";
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    information = "MEDIA_INFO_BUFFERING_END";
                    break;

                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    information = "MEDIA_INFO_VIDEO_RENDERING_START";

                    // Seek content when we found some offset
                    if (seekPosition != -1) {
                        // Values below -1 are cleared without seeking.
                        if (seekPosition >= 0) {
                            // Seconds become milliseconds and are cast to int, so offsets past
                            // about 24 days overflow.
                            videoView.seekTo((int) TimeUnit.SECONDS.toMillis(seekPosition));
                        }
                        seekPosition = -1;
                    }

                    // Notify listener that rendering started
                    if (playerListener != null) {
                        playerListener.play();
                        playerListener.resume();
                    }

                    break;

                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    information = "MEDIA_INFO_METADATA_UPDATE";

                    // Refresh tracks when an audio selection exists
                    if ((extra == NMPMediaPlayer.MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED) && (audioPair != null) && (audioPair.selected != null)) {
                        updateTracks();
                    }
                    break;

                // 799 is not a public MediaPlayer constant; it is reported with the label stalled.
                case NMPMediaPlayer.MEDIA_INFO_STALLED:
                    information = "MEDIA_INFO_STALLED";
                    break;
            }

            PlayerEventListener callback = errorCallback;
            if (callback != null) {
                callback.onEventDetail(PlayerEventType.PLAYER_SPECIFIC, information);
            }

            // Returning true marks every info event as handled.
            return true;
        }
    };

    /**
     * Notify player with specific error
     *
     * @param value Type of error
     */
    public void notifyError(PlayerEventType value) {
        PlayerEventListener callback = errorCallback;
        if (callback != null) {
            callback.onEvent(value);
        }
    }

    /**
     * Report error with reason to the security monitor and parent listener
     *
     * @param type   Type of error
     * @param reason Reason of the error
     * @param detail DRM error detail used to detect a compromised device
     */
    public void dispatchError(PlayerEventType type, String reason, String detail) {
        // A Compromised detail turns any error into DEVICE_ROOT and tells the security monitor
        // with true; every other detail reports false.
        DrmErrorType error = DrmErrorType.getError(detail);
        DownloadStateListener monitor = securityMonitor;
        if (monitor != null) {
            monitor.onCompleted(error == DrmErrorType.Compromised);
        }
        PlayerEventListener callback = errorCallback;
        if (callback != null) {
            callback.onEventWithMessage(error == DrmErrorType.Compromised ? PlayerEventType.DEVICE_ROOT : type, reason);
        }
    }

    /**
     * Report specific error to parent listener
     *
     * @param reason Type of error
     */
    public final void reportError(PlayerEventType reason) {
        PlayerEventListener callback = errorCallback;
        if (callback != null) {
            callback.onEvent(reason);
        }
    }

    public final void startPlayback(long offset, long duration, String location) {
        // Store the seekPosition for later
        seekPosition = offset;

        // Both a view from attachView and a non-empty location are needed; otherwise
        // initialization is reported as failed.
        if ((videoView != null) && !TextUtils.isEmpty(location)) {
            // Make container visible
            if ((container != null) && (container.getVisibility() != View.VISIBLE)) {
                container.setVisibility(View.VISIBLE);
            }

            // Set listeners for updates on player
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnTimedMetaDataAvailableListener(timedMetadataListener);

            // Prepare and start playback
            videoView.setVideoPath(location);
            videoView.start();

            // Notify listener
            if (playerListener != null) {
                playerListener.unmute();
            }
        } else {
            reportError(PlayerEventType.INSTANCE_INITIALIZATION);
        }
    }

    /**
     * Update selection of tracks after notification
     */
    public synchronized void updateTracks() {
        // Re-create all tracks and selections
        // -- Audio track selections
        audioSelection = createTrackSelection(TrackType.AUDIO_TRACK);
        audioDescSelection = createTrackSelection(TrackType.AUDIO_DESCRIPTION);
        audioPair = IntentFactory.mergeSelections(audioSelection, audioDescSelection);

        /** Check if some accessibility has to be set **/
        String defaultAudioLanguage = this.properties.getProperty("sp.sc.a");
        String defaultSubtitleLanguage = this.properties.getProperty("sp.sc.s");

        // Seek if audio control is pending
        AccessibilityOption audioTrack = null;
        // The chooser runs only when no audio track is selected yet.
        if ((audioPair != null) && (audioPair.selected == null) && (trackSelector != null)) {
            audioTrack = trackSelector.createOfflineSession(audioPair, audioSelection, audioDescSelection, defaultAudioLanguage);
        }

        // Seek track if one candidate was found
        if ((audioTrack != null) && (audioPair != null) && (audioPair.tracks != null) && !audioPair.tracks.isEmpty()) {

            // Check whether there is more than one option
            boolean external = false;
            // One language group counts as a real choice only when its key is longer than one
            // character; two or more groups always count.
            if (audioPair.tracks.size() == 1) {
                for (Map.Entry<String, List<AccessibilityOption>> entry : audioPair.tracks.entrySet()) {
                    if ((entry != null) && (entry.getKey() != null) && (entry.getKey().length() > 1)) {
                        external = true;
                    }
                }
            } else if (audioPair.tracks.size() > 1) {
                external = true;
            }

            // Only seek if multiple tracks
            if (external) {
                // If the candidate is the stored selection, restore it without selecting on the player
                if ((audioPair.fallback != null) && audioPair.fallback.id.equals(audioTrack.id)) {
                    // Keep actual selection
                    audioPair.selected = audioTrack;
                    if (audioTrack.type.equals(TrackType.AUDIO_TRACK)) {
                        if (audioSelection != null) {
                            audioSelection.selected = audioTrack;
                        }
                        if (audioDescSelection != null) {
                            audioDescSelection.selected = null;
                        }
                    } else {
                        if (audioSelection != null) {
                            audioSelection.selected = null;
                        }
                        if (audioDescSelection != null) {
                            audioDescSelection.selected = audioTrack;
                        }
                    }
                } else {
                    // Update player selection
                    setAccessibilityOption(audioTrack);
                }
            } else {
                // Propagate to player
                notifyTracksChanged();
            }
        } else {
            // Propagate to player
            notifyTracksChanged();
        }

        // -- Subtitle track selections
        subtitleSelection = createTrackSelection(TrackType.SUBTITLE);
        hohSelection = createTrackSelection(TrackType.SUBTITLE_HARD_OF_HEARING);
        subtitlePair = IntentFactory.mergeSelections(subtitleSelection, hohSelection);

        // Seek if subtitle control is pending
        AccessibilityOption selectedSubtitle = subtitlePair.selected;
        if ((selectedSubtitle == null) && (trackSelector != null)) {
            // With no selected plain audio track the subtitle chooser gets a null fallback
            // language, and audio-description selections are never used as the fallback.
            String fallbackLang = null;
            if ((audioSelection != null) && (audioSelection.selected != null)) {
                fallbackLang = audioSelection.selected.language;
            }
            selectedSubtitle = trackSelector.createSession(subtitlePair, subtitleSelection, hohSelection, defaultSubtitleLanguage, fallbackLang);
        }

        // Update player selection
        if (selectedSubtitle != null) {
            selectAccessibilityOption(selectedSubtitle);
        } else if ((subtitleSelection != null) && (subtitleSelection.selected == null)) {
            clearSubtitles();
        }
    }

    /**
     * Pass selected tracks to client
     */
    public final void notifyTracksChanged() {
        if (playerListener != null) {
            playerListener.setSourcesWithFlags(audioPair, audioSelection, audioDescSelection);
        }
    }

    /**
     * Disable the subtitles track selected
     */
    public synchronized void clearSubtitles() {
        if (videoView != null) {
            // Disable current subtitle
            if ((subtitlePair != null) && (subtitlePair.selected != null) && (subtitlePair.selected.id != null)) {
                videoView.deselectTrack(subtitlePair.selected.id);
            }

            // Leave as null to notify that selection is disabled
            if (subtitlePair != null) {
                subtitlePair.selected = null;
            }
            if (subtitleSelection != null) {
                subtitleSelection.selected = null;
            }
            if (hohSelection != null) {
                hohSelection.selected = null;
            }
        }

        // Inform to player
        if (playerListener != null) {
            // Sent even without a view, so the listener always gets the current subtitle state.
            playerListener.setSources(subtitlePair, subtitleSelection, hohSelection);
        }
    }

    /**
     * Set a subtitle track
     *
     * @param track Subtitle to be selected
     */
    @Override
    public synchronized void selectAccessibilityOption(AccessibilityOption track) {
        // Regular processing
        if (videoView != null) {
            // Try to evaluate sub selection by comparing id
            if ((track != null) &&
                    (track.type.equals(TrackType.SUBTITLE_HARD_OF_HEARING) ||
                            track.type.equals(TrackType.SUBTITLE)) &&

                    ((subtitlePair == null) || (subtitlePair.selected == null) ||

                            ((subtitlePair.selected.id != null) && !subtitlePair.selected.id.equals(track.id)) ||
                            ((subtitlePair.selected.id == null) && (track.id != null)))) {

                // Requested track to be enabled ?
                if (track.id != null) {
                    videoView.selectTrack(track.id);
                } else if ((subtitlePair != null) && (subtitlePair.selected != null)) {
                    videoView.deselectTrack(subtitlePair.selected.id);
                }

                if (subtitlePair != null) {
                    subtitlePair.selected = track;
                }
                // Hard-of-hearing and plain subtitle selections are kept mutually exclusive so
                // only one list reports a selection.
                if (track.type.equals(TrackType.SUBTITLE_HARD_OF_HEARING)) {
                    if (subtitleSelection != null) {
                        subtitleSelection.selected = null;
                    }
                    if (hohSelection != null) {
                        hohSelection.selected = track;
                    }
                } else {
                    if (subtitleSelection != null) {
                        subtitleSelection.selected = track;
                    }
                    if (hohSelection != null) {
                        hohSelection.selected = null;
                    }
                }
            }
        }

        // Inform to player
        if (playerListener != null) {
            playerListener.setSources(subtitlePair, subtitleSelection, hohSelection);
        }
    }

    /**
     * Set an audio track
     *
     * @param track Audio track to be selected
     */
    @Override
    public synchronized void setAccessibilityOption(AccessibilityOption track) {
        // Regular processing
        if (videoView != null) {
            // Try to evaluate audio selection by comparing id
            if ((track != null) &&
                    (track.type.equals(TrackType.AUDIO_TRACK) ||
                            track.type.equals(TrackType.AUDIO_DESCRIPTION)) &&

                    ((audioPair == null) || (audioPair.selected == null) || !audioPair.selected.id.equals(track.id)) &&

                    ((audioPair == null) || (audioPair.tracks == null) || (audioPair.hasMultipleOptions()))) {


                // Update player selection
                if (audioPair != null) {
                    audioPair.selected = track;
                    // The chosen track is also kept as the fallback so updateTracks can recognise
                    // it later and restore it without selecting it again.
                    audioPair.fallback = track;

                    if (track.type.equals(TrackType.AUDIO_TRACK)) {
                        if (audioSelection != null) {
                            audioSelection.selected = track;
                        }
                        if (audioDescSelection != null) {
                            audioDescSelection.selected = null;
                        }
                    } else {
                        if (audioSelection != null) {
                            audioSelection.selected = null;
                        }
                        if (audioDescSelection != null) {
                            audioDescSelection.selected = track;
                        }
                    }
                }

                // Fire track selection on the player
                videoView.selectTrack(track.id);
            }
        }

        // Inform to player
        notifyTracksChanged();
    }

    /**
     * This method builds the list of tracks for the selection object
     *
     * @param mTrackType Track type to collect
     * @return Tracks of the type with current and active selections
     */
    public final TrackSelection createTrackSelection(TrackType mTrackType) {
        // Search for selections associated
        HashMap<String, List<AccessibilityOption>> tracks = new HashMap<String, List<AccessibilityOption>>();
        AccessibilityOption selectedTrack = null;
        AccessibilityOption fallbackTrack = null;

        // Search selection by type
        switch (mTrackType) {
            case AUDIO_DESCRIPTION:
            case AUDIO_TRACK:
                if (audioPair != null) {
                    selectedTrack = audioPair.selected;
                }
                break;

            case SUBTITLE:
            case SUBTITLE_HARD_OF_HEARING:
                if (subtitlePair != null) {
                    selectedTrack = subtitlePair.selected;
                }
                break;
        }

        // Filter if selection mismatch
        if ((selectedTrack != null) && !selectedTrack.type.equals(mTrackType)) {
            selectedTrack = null;
        }

        // Query Dorsafen player for selections
        if (videoView != null) {
            // Dorsafen category of track per typology
            int mMediaTrackType = -1;
            switch (mTrackType) {
                case AUDIO_DESCRIPTION:
                case AUDIO_TRACK:
                    mMediaTrackType = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                    break;

                case SUBTITLE:
                case SUBTITLE_HARD_OF_HEARING:
                    mMediaTrackType = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
                    break;
            }

            // Collect tracks reported by the SDK
            NMPTrackInfo[] trackInfos = videoView.getNMPTrackInfo();
            // A null or empty track array yields an empty map with the carried-over selection and
            // no fallback.
            if ((trackInfos != null) && (trackInfos.length > 0)) {
                for (int i = 0; i < trackInfos.length; i++) {

                    // Search for valid entries
                    NMPTrackInfo trackInfo = trackInfos[i];

                    // Only tracks of the requested category with a language or name
                    if ((trackInfo != null) && (trackInfo.getTrackType() == mMediaTrackType) && (!TextUtils.isEmpty(trackInfo.getLanguage()) || !TextUtils.isEmpty(trackInfo.getName()))) {

                        // Valid track ?
                        boolean isValidTrack = false;
                        String accessibilityPrefix = trackInfo.getCharacteristics();
                        switch (mTrackType) {
                            case AUDIO_TRACK:
                                // Plain audio requires an empty characteristics string, so the
                                // describes-video check after it can never change the result; any
                                // characteristic, not only describes-video, excludes the track.
                                if (TextUtils.isEmpty(accessibilityPrefix) && (!"public.accessibility.describes-video".equals(accessibilityPrefix))) {
                                    isValidTrack = true;
                                }
                                break;

                            case AUDIO_DESCRIPTION:
                                if (!TextUtils.isEmpty(accessibilityPrefix) && ("public.accessibility.describes-video".equals(accessibilityPrefix))) {
                                    isValidTrack = true;
                                }
                                break;

                            case SUBTITLE:
                                // Subtitles are taken only when characteristics are empty and a
                                // name is present; a named track with any characteristic is left
                                // out of both subtitle lists unless it carries both accessibility
                                // tags.
                                if (TextUtils.isEmpty(accessibilityPrefix) && !TextUtils.isEmpty(trackInfo.getName())) {
                                    // With an empty characteristics string this inner check is
                                    // reached only when the outer test already passed, so the
                                    // outer test decides the result.
                                    if ((accessibilityPrefix == null) || !accessibilityPrefix.contains("public.accessibility.transcribes-spoken-dialog") || !accessibilityPrefix.contains("public.accessibility.describes-music-and-sound")) {
                                        isValidTrack = true;
                                    }
                                }
                                break;

                            case SUBTITLE_HARD_OF_HEARING:
                                // Hard-of-hearing subtitles need a name plus both the
                                // transcribes-spoken-dialog and describes-music-and-sound
                                // characteristics; a track with only one of them is rejected.
                                if (!TextUtils.isEmpty(accessibilityPrefix) && !TextUtils.isEmpty(trackInfo.getName()) && accessibilityPrefix.contains("public.accessibility.transcribes-spoken-dialog") &&
                                        accessibilityPrefix.contains("public.accessibility.describes-music-and-sound")) {
                                    isValidTrack = true;
                                }
                                break;
                        }

                        // Update track with labels for end user
                        if (isValidTrack) {
                            String label = (!TextUtils.isEmpty(trackInfo.getName()) ? trackInfo.getName() : trackInfo.getLanguage());
                            // The option id is the index into the SDK track array, so ids hold
                            // only while the SDK reports tracks in the same order.
                            AccessibilityOption option = new AccessibilityOption(i, label, trackInfo.getLanguage(), mTrackType);

                            IntentFactory.addOption(tracks, option);

                            // If active keep as fallback selection
                            if (trackInfo.isActive()) {
                                // With several active tracks of one type, the last one in array
                                // order becomes the fallback.
                                fallbackTrack = option;
                            }
                        }
                    }
                }
            }
        }

        // Return result
        return new TrackSelection(tracks, selectedTrack, fallbackTrack);
    }
}
