package com.calmetra.vodafonetv.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.vodafonetv.components.views.player.ChannelZapperControls;
import com.calmetra.vodafonetv.components.views.player.ControlsOverlay;
import com.calmetra.vodafonetv.components.views.player.SkipReplayControls;
import com.calmetra.vodafonetv.components.views.player.UpNextOverlay;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.model.AssetBundle;

import app.access.AccessControlManager;
import app.access.CompanionManager;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import app.badge.RailViewUtils;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ItemCountLoader;
import app.catchup.time.PlaybackActionRequest;
import app.catchup.time.PlaybackInfoRequest;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.content.options.TrackOptionUtils;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ChooseDeviceDialog;
import app.epg.request.EpgDataRequest;
import app.menu.request.PurchaseMenuLoader;
import app.mytv.transform.UpNextViewModel;
import app.model2.AssetAccessType;
import app.model2.ContentType2;
import app.model2.ErrorHolder;
import app.model2.PlaybackParams;
import app.model2.RatingSource2;
import app.model2.TransmissionType;
import app.model2.VideoQuality;
import app.resources.StringResourceIds;
import app.ui.scroll.cast.Anchor;
import app.ui.scroll.cast.CastDeviceListener;
import app.ui.scroll.cast.ChromecastHandle;
import app.ui.scroll.cast.ScrollDirectionSource;
import app.ui.scroll.cast.Sentinel;
import app.ui.touch.TouchHandler;
import app.player.zapper.ChannelSelectorFragment;
import app.player.zapper.PlaybackSessionManager;
import app.playback.PlaybackTimeSource;
import app.playback.PlaybackViewModel;
import app.playback.LoadContentPinListener;
import app.playback.PlayerDeviceSelectionListener;
import app.playback.model.PlaybackMode;
import app.tv.rail.content.RailLoader;

import f.l.e.drm.DrmSessionFactory;
import f.l.e.drm.PlaybackControl;
import f.l.e.drm.PlayerEventListener;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.StreamFlags;
import f.l.e.drm.model.TrackSelection;
import device.playback.DrmInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The player screen: plays the watch option that IntentFactory.createPlaybackIntent puts in its
 * extras through the device player (PlaybackSessionManager, VideoPlayerDorsafen), once the
 * backend's playback context (PlaybackInfoRequest) grants it, after the parental PIN where the
 * rating asks for it. Its player states, bookmarks and analytics go out as PlaybackActionRequest
 * events (PlaybackController).
 */
public class VideoActivity extends BasicVideoActivity {

    private static final String EXTRA_PREFIX = "com.calmetra.vodafonetv.intent.extra.";

    //Time the player has to start playing once playback is asked for
    private static final long PLAYBACK_TIMEOUT_MS = 60000;

    /**
     * The screen that started the playback.
     */
    public enum PlaybackSource {
        CAST, DASHBOARD, DEEP_LINK, FOLDER_CHANNEL, PROGRAMME_INFO, TV_GUIDE
    }

    /**
     * The player's times as PlaybackViewModel reads them, in seconds: the stream start, the
     * current position and the duration.
     */
    public interface PlayerBridge extends PlaybackTimeSource {
        long startTimeSeconds();

        long positionSeconds();

        long durationSeconds();
    }

    /**
     * What the up-next overlays ask of the screen.
     */
    public interface UpNextHandler {
        void onOverlayShown();

        void showMoreEpisodes(Asset nextAsset);

        void playAsset(Asset asset);
    }

    /**
     * What the skip and replay controls ask of the screen; the seconds are negative for a replay.
     */
    public interface VideoSkipListener {
        void onSkipForwardClicked(int seconds);

        void onReplayClicked(int seconds);

        void onHideOptions();
    }

    /**
     * What the ads controls ask of the screen.
     */
    public interface AdsListener {
        void onSkip();

        void onPersonalizeAds();
    }

    /**
     * The screen's listener of the channel zapper controls.
     */
    public class ZapperListener implements ScrollDirectionSource {
        public final VideoActivity activity = VideoActivity.this;
    }

    /**
     * The screen's listener of the transport controls: a chosen track and the actions of its
     * buttons ("PLAY_PAUSE", "START_OVER", "BOOKMARK").
     */
    public class VideoControlListener implements Sentinel {
        public final VideoActivity activity = VideoActivity.this;

        /**
         * An audio track (language or audio description): selected on the player and kept as the
         * default audio language.
         */
        public void onTrackChosen(AccessibilityOption option) {
            if (player != null && option != null) {
                PlaybackSessionManager.session.setAccessibilityOption(option);
                PlaybackSessionManager.session.setOption("sp.sc.a", option.language);
            }
        }

        public void dispatchAction(String action) {
            switch (action) {
                case "PLAY_PAUSE":
                    if ("PLAYING".equals(playerViewModel.getCurrentState())) {
                        pausePlayback(true, true, false);
                    } else {
                        resumePlayback(false);
                    }
                    break;
                case "START_OVER":
                    trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.StartOver, true, -1);
                    setPlayerStateName("STARTING_OVER");
                    // Live content starts over as its programme's start-over stream; anything else
                    // restarts from its beginning.
                    if (accessType == AssetAccessType.LIVE) {
                        accessType = AssetAccessType.START_OVER;
                        loadContent();
                    } else if (player != null) {
                        PlaybackSessionManager.session.start();
                    }
                    break;
                case "BOOKMARK":
                    playerViewModel.seekTo((int) bookmarkPosition);
                    break;
            }
        }
    }

    //The asset being played
    public Asset asset;

    //What the intent asks to play: the channel (and the one before it), the file, the access type
    public Channel channel;
    public Channel previousChannel;
    public AssetFile assetFile;
    public AssetAccessType accessType;
    public String streamKey;

    public PlaybackViewModel playerViewModel;

    //The up-next content of a series episode on demand, which the up-next overlay shows
    public UpNextViewModel upNextViewModel;

    //The player of this screen, null while none is set up
    public PlaybackSessionManager player;

    public RelativeLayout videoLayout;
    public ControlsOverlay controlsOverlay;

    //Set while a PIN dialog is shown over the player
    public final AtomicBoolean pinDialogShown = new AtomicBoolean(false);

    //Alert kept to be shown again once the PIN is entered
    public AlertDialogFragment alertDialog;

    //Position to resume from after a network change, -1 for none
    public long lastSeekPosition = -1;

    //The granted stream: its address and DRM data, null until the playback context arrives
    public String playbackUrl;
    public DrmInfo drmInfo;

    //The player's DRM failure before a stream was granted, which only a protected stream meets
    public ErrorHolder drmError;

    //Bookmark of the asset in seconds and the position the stream starts at
    public long bookmarkPosition;
    public long resumePosition;

    //Position sent with the last player event, the start of a seek
    public int lastTrackedPosition;

    //Whether the stream has played since it was loaded
    public boolean playbackStarted;

    public final Runnable playbackTimeout = () -> showPlayerError(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.playerTimeout));

    //The player's times, as the view model reads them
    public final PlayerBridge playerTimes = new PlayerBridge() {
        @Override
        public long startTimeSeconds() {
            return asset instanceof Program ? ((Program) asset).startDate : 0L;
        }

        @Override
        public long positionSeconds() {
            return player != null ? player.getPosition(asset) : 0L;
        }

        @Override
        public long durationSeconds() {
            return player != null ? player.getDuration(asset, channel, playerViewModel.getPlayoutId()) : 0L;
        }
    };

    /**
     * The device player's reports (VideoPlayerDorsafen): stream opened (unmute), rendering
     * started (resume), licence ready (pause), restarted (mute), seek done (stop: back to the state
     * before the seek), stopped (prepare), ended (skipNext) and the tracks found.
     */
    public final PlaybackControl playerControl = new PlaybackControl() {
        @Override
        public void prepare() {
            setPlayerStateName("STOPPED");
        }

        @Override
        public void setAudioEnabled(boolean b) {
        }

        @Override
        public void setSubtitlesEnabled(boolean b) {
        }

        @Override
        public void setSources(TrackSelection subtitles, TrackSelection plain, TrackSelection hardOfHearing) {
            controlsOverlay.transportControls.pendingTrack = subtitles;
            controlsOverlay.transportControls.firstTrack = plain;
            controlsOverlay.transportControls.secondTrack = hardOfHearing;
            controlsOverlay.transportControls.refreshTrackChoices();
        }

        @Override
        public void setSourcesWithFlags(TrackSelection audio, TrackSelection plain, TrackSelection description) {
            controlsOverlay.transportControls.selectedTrack = plain;
            controlsOverlay.transportControls.primaryTrack = description;
            controlsOverlay.transportControls.refreshTrackChoices();
        }

        @Override
        public void play() {
        }

        @Override
        public void pause() {
            // The licence of a protected stream is ready: the stream starts, at the pending start
            // position if one is set
            runOnUiThread(() -> {
                if (player != null) {
                    player.attachListener(new StreamFlags());
                }
            });
        }

        @Override
        public void stop() {
            setPlayerStateName("PAUSED".equals(playerViewModel.getPreviousPlayerState()) ? "PAUSED" : "PLAYING");
        }

        @Override
        public void resume() {
            onPlaybackStarted();
        }

        @Override
        public void skipNext() {
            finishOrPlayNext();
        }

        @Override
        public void skipPrevious() {
        }

        @Override
        public void mute() {
            setPlayerStateName("PLAYING");
        }

        @Override
        public void unmute() {
            setPlayerStateName("LOADING");
        }
    };

    /**
     * The device player's errors (of any thread) stop the playback with their message (a DRM
     * failure while no stream is granted waits for a protected one); its buffering reports change
     * the state.
     */
    public final PlayerEventListener playerEvents = new PlayerEventListener() {
        @Override
        public void onEvent(PlayerEventType type) {
            if (type == PlayerEventType.DRM_INITIALIZATION && playbackUrl == null) {
                drmError = playerError(type, null);
            } else {
                runOnUiThread(() -> showPlayerError(playerError(type, null)));
            }
        }

        @Override
        public void onEventWithMessage(PlayerEventType type, String message) {
            runOnUiThread(() -> showPlayerError(playerError(type, message)));
        }

        @Override
        public void onEventDetail(PlayerEventType type, String detail) {
            if ("MEDIA_INFO_BUFFERING_START".equals(detail)) {
                setPlayerStateName("BUFFERING_STARTED");
            } else if ("MEDIA_INFO_BUFFERING_END".equals(detail)) {
                setPlayerStateName("BUFFERING_STOPPED");
            }
        }
    };

    /**
     * Picks the tracks the player starts with: the subtitles of the chosen language (none while
     * subtitles are off), the audio of the chosen language or the app's.
     */
    public final DrmSessionFactory trackChooser = new DrmSessionFactory() {
        @Override
        public AccessibilityOption createSession(TrackSelection subtitles, TrackSelection plain, TrackSelection hardOfHearing, String language, String fallbackLanguage) {
            return language == null ? null : TrackOptionUtils.findOptionByKeys(subtitles.tracks, language, fallbackLanguage, null);
        }

        @Override
        public AccessibilityOption createOfflineSession(TrackSelection audio, TrackSelection plain, TrackSelection description, String language) {
            return TrackOptionUtils.findOptionFor(audio, language);
        }
    };

    /**
     * The up-next overlays' listener: plays the next asset here or opens its details.
     */
    public class UpNextListener implements Anchor, UpNextHandler {
        @Override
        public void loadMore(CategoryState state) {
            // The screen loads no up-next rails, so there is nothing more to page
        }

        @Override
        public void onOverlayShown() {
            controlsOverlay.hideControls(false);
        }

        @Override
        public void showMoreEpisodes(Asset nextAsset) {
            startIntent(IntentFactory.createAssetIntent(VideoActivity.this, nextAsset, channel, null, null, null), true);
        }

        @Override
        public void playAsset(Asset next) {
            trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.Stop, true, -1);
            Pair<Asset, List<AssetFile>> files = GdprHelper.findAssetStream(Collections.singletonList(next), VideoQuality.HD, VideoQuality.SD);
            asset = next;
            assetFile = files != null && files.second != null && !files.second.isEmpty() ? files.second.get(0) : null;
            controlsOverlay.hideUpNext(false);
            loadContent();
        }
    }

    /**
     * The skip and replay controls' listener: seeks by their seconds.
     */
    public class SkipListener implements SkipReplayControls.SkipControlsListener, VideoSkipListener {
        @Override
        public void onSkipForwardClicked(int seconds) {
            playerViewModel.seekBy(seconds);
        }

        @Override
        public void onReplayClicked(int seconds) {
            playerViewModel.seekBy(seconds);
        }

        @Override
        public void onHideOptions() {
            applyControlState("STOP_SKIP_REPLAY_VIDEO");
        }
    }

    /**
     * The ads controls' listener: skips the ad, or offers the privacy settings for personalised
     * ads.
     */
    public class AdsControlListener implements ChromecastHandle, AdsListener {
        @Override
        public void onSkip() {
            playerViewModel.advanceToNextTrackBetween(playerViewModel.getCurrentAdTrack(), playerViewModel.getAdTrackWatchlist(), true);
        }

        @Override
        public void onPersonalizeAds() {
            showAlertDialog(AppUtils.getStringRes(R.string.player_modal_title_personalise_your_ads),
                    AppUtils.getStringRes(R.string.player_modal_message_personalise_your_ads),
                    Arrays.asList(R.string.common_button_text_cancel, R.string.common_button_settings),
                    VideoActivity.this::onSettingsClick, null, null);
        }
    }

    /**
     * The cast buttons' listener: the chosen box or Chromecast takes over the playback.
     */
    public final CastDeviceListener castListener = (target, isCasting) -> {
        CompanionManager manager = CompanionManager.getInstance();
        boolean box = target == CastDeviceListener.CastTarget.TV;
        List<CompanionDevice> devices = new ArrayList<CompanionDevice>(box ? manager.boxes.values() : manager.chromecasts.values());
        ChooseDeviceDialog dialog = new ChooseDeviceDialog(true, box ? CompanionDeviceType.BOX : CompanionDeviceType.CHROMECAST,
                devices, CompanionManager.getConnectedDevice(), new PlayerDeviceSelectionListener(this));
        getSupportFragmentManager().beginTransaction().add(dialog, "ChooseDeviceAlertDialog").commitAllowingStateLoss();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_video);

        // The extras as IntentFactory.createPlaybackIntent puts them; a bundle plays its first asset, in its first file
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        asset = (Asset) extras.getSerializable(EXTRA_PREFIX + "PLAYBACK_ASSET");
        channel = (Channel) extras.getSerializable(EXTRA_PREFIX + "PLAYBACK_CHANNEL");
        assetFile = (AssetFile) extras.getSerializable(EXTRA_PREFIX + "PLAYBACK_FILE");
        accessType = (AssetAccessType) extras.getSerializable(EXTRA_PREFIX + "PLAYBACK_ACCESS_TYPE");
        streamKey = extras.getString(EXTRA_PREFIX + "STREAM_KEY");
        AssetBundle bundle = (AssetBundle) extras.getSerializable(EXTRA_PREFIX + "PLAYBACK_BUNDLE");
        if (asset == null && bundle != null) {
            asset = bundle.getBundle().get(0);
            Pair<Asset, List<AssetFile>> files = GdprHelper.findAssetStream(Collections.singletonList(asset), VideoQuality.HD, VideoQuality.SD);
            assetFile = files != null && files.second != null && !files.second.isEmpty() ? files.second.get(0) : null;
        }

        playerViewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        playerViewModel.setMovieSystem(playerTimes);
        playerViewModel.setAdProvider((AdsConfig) extras.getSerializable(EXTRA_PREFIX + "PLAYBACK_ADS_CONFIG"));
        playerViewModel.getOnTransportUiState().observe(this, update -> {
            controlsOverlay.updateProgress(update);
            showUpNextWhenDue(update.elapseTime);
        });
        playerViewModel.getOnTransportSeekEnd().observe(this, this::onSeekEnd);
        playerViewModel.getOnError().observe(this, alert -> showAlertDialog(alert.getTitle(), alert.getBody(),
                Collections.singletonList(alert.getBtnText()), null, null, null));

        videoLayout = (RelativeLayout) findViewById(R.id.fl_video);
        controlsOverlay = (ControlsOverlay) findViewById(R.id.cv_controls_overlay);
        controlsOverlay.configure(castListener, new ZapperListener(), new VideoControlListener(), new UpNextListener(),
                new AdsControlListener(), new SkipListener(), new TouchHandler(), null);
        applyControlState("IDLE");
        upNextViewModel = new ViewModelProvider(this).get(UpNextViewModel.class);
        upNextViewModel.contentLiveData.observe(this, controlsOverlay::setUpNextContent);
        if (accessType == AssetAccessType.LIVE) {
            playerViewModel.addDisposable(ProviderRegistry.getLineupSource().getLineup(false).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lineup -> showChannelZapper(lineup.channels), Functions.ON_ERROR_MISSING));
        }

        player = PlaybackSessionManager.create(this, playerControl, playerEvents, trackChooser);
        // On a rooted device no player is kept (PlaybackSessionManager), so nothing plays
        if (PlaybackSessionManager.session == null) {
            player = null;
        }
        if (player != null) {
            player.attachView(videoLayout);
        }
        EventDispatcher.postEvent(new PlaybackActionRequest(PlaybackActionRequest.PlaybackStatus.OnCreate, accessType, asset, null));
    }

    @Override
    public void onPause() {
        pausePlayback(false, true, false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(playbackTimeout);
        // Leaving ends the playback with its last position; a screen restarted at its creation
        // (AbstractActivity) has played nothing
        if (playerViewModel != null) {
            trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.OnDestroy, false, -1);
        }
        if (player != null) {
            PlaybackSessionManager.session.clean();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * The session is ready after a resume: the first time the content is loaded, later the
     * playback resumes.
     */
    @Override
    public void initScreen() {
        if (playbackUrl == null) {
            loadContent();
        } else {
            resumePlayback(false);
        }
    }

    @Override
    public void refreshContent() {
        // The screen shows only the stream, which initScreen loads
    }

    @Override
    public boolean consumeBackPress() {
        return false;
    }

    @Override
    public void onButtonAction(ButtonAction action) {
        switch (action) {
            case RETRY:
                loadContent();
                break;
            case YES:
                resumePlayback(false);
                break;
            default:
                finishOrPlayNext();
                break;
        }
    }

    @Override
    public void handleMobileDataOff() {
        showAlertDialog(AppUtils.getStringRes(R.string.error_title_mobile_data_barred), AppUtils.getStringRes(R.string.error_message_mobile_data_barred),
                Collections.singletonList(R.string.common_button_close), buttonClickListener, cancelListener, null);
    }

    /**
     * The player state: kept by the view model (positions, pauses, seeks) and shown by the
     * controls.
     */
    public void setPlayerStateName(String state) {
        playerViewModel.setPlayerStateInternal(state);
        applyControlState(state);
    }

    /**
     * The state as setPlayerStateName sets it; unless playing goes on, the stream is stopped first.
     */
    public void setPlayerState(boolean keepPlaying, String state) {
        if (!keepPlaying && player != null) {
            PlaybackSessionManager.session.setMuted(false);
        }
        setPlayerStateName(state);
    }

    //The state the controls show
    public void applyControlState(String state) {
        controlsOverlay.setState(state);
    }

    /**
     * Plays the next episode when the up-next overlay offers one, else leaves the screen.
     */
    public void finishOrPlayNext() {
        if (!controlsOverlay.upNextOverlay.playNextEpisode()) {
            finish();
        }
    }

    /**
     * Loads the content: a PIN-rated asset, or one that the parental control's level locks, asks for
     * the PIN first (LoadContentPinListener goes on from there), else the timeout starts and a
     * download's bookmark or the playback context is asked for.
     */
    public void loadContent() {
        if (player != null) {
            PlaybackSessionManager.session.setMuted(false);
        }
        playbackUrl = null;
        playbackStarted = false;
        setPlayerStateName("LOADING");
        if (ParentalValueOption.Option.PIN == AccessControlManager.getRatingOption(asset) || asset != null && !AccessControlManager.isAssetLocked(asset)) {
            RailViewUtils.showInsertPinFullscreen(getSupportFragmentManager(), new LoadContentPinListener(this), asset);
            return;
        }
        schedulePlaybackTimeout();
        if (asset != null && asset.isADownload()) {
            loadBookmarksAndRecommendations();
        } else {
            startPlayback();
        }
    }

    /**
     * Resumes the paused stream (force: loads it again); nothing while the PIN dialog is shown.
     */
    public void resumePlayback(boolean force) {
        if (pinDialogShown.get()) {
            return;
        }
        if (force || playbackUrl == null || player == null) {
            loadContent();
        } else if ("PAUSED".equals(playerViewModel.getCurrentState())) {
            PlaybackSessionManager.session.destroy();
            onPlaybackStarted();
        }
    }

    /**
     * Pauses the stream (stop: stops it, to be loaded again), sending the pause when tracked and
     * not paused already.
     */
    public void pausePlayback(boolean fromUser, boolean track, boolean stop) {
        if (player == null || playbackUrl == null) {
            return;
        }
        if (track && !"PAUSED".equals(playerViewModel.getCurrentState())) {
            trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.Pause, fromUser, -1);
        }
        playerViewModel.getUiHandler().removeCallbacks(playerViewModel.getProgressTicker());
        if (stop) {
            PlaybackSessionManager.session.setMuted(false);
            playbackUrl = null;
        } else {
            PlaybackSessionManager.session.setLooping(true);
            setPlayerStateName("PAUSED");
        }
    }

    /**
     * After the playback context: with a bookmark the user chooses to continue from it or to
     * start over, else the stream starts.
     */
    public void showContinueDialog() {
        if (playbackUrl == null) {
            startPlayback();
        } else if (resumePosition > 0) {
            showAlertDialog(AppUtils.getStringRes(R.string.player_continue_watching_nonlinear_title), AppUtils.getStringRes(R.string.player_continue_watching_msg),
                    Arrays.asList(R.string.programme_information_button_start_over, R.string.common_button_continue),
                    v -> startStream((int) v.getTag() == R.string.common_button_continue ? resumePosition : 0), cancelListener, null);
        } else {
            startStream(0);
        }
    }

    /**
     * A download plays from its bookmark kept on this device.
     */
    public void loadBookmarksAndRecommendations() {
        List<Bookmark> bookmarks = database.getBookmarksByProfile(Collections.singletonList(((DownloadAsset) asset).getDownloadAssetId()), AppUtils.getProfileSiteGuid());
        resumePosition = bookmarks == null || bookmarks.isEmpty() ? 0 : bookmarks.get(0).position;
        startPlayback();
    }

    /**
     * Asks the backend for the playback context of the content (PlaybackInfoRequest, with its
     * geo-block, token and bookmark steps); the answer comes as an EpgDataRequest.
     */
    public void startPlayback() {
        PlaybackParams params = new PlaybackParams();
        params.asset = asset;
        params.assetFile = assetFile;
        params.channel = channel;
        params.channelId = channel != null ? channel.id : 0;
        params.filePath = assetFile != null ? assetFile.path : "";
        params.isLive = accessType == AssetAccessType.LIVE;
        params.isCatchup = accessType == AssetAccessType.CATCHUP;
        params.isStartOver = accessType == AssetAccessType.START_OVER;
        params.recordingModelId = asset instanceof Recording ? ((Recording) asset).recordingID : null;
        // a recording plays in the playback context (neither catch-up nor start over)
        params.forcePlayback = asset instanceof Recording;
        params.program = asset instanceof Program;
        params.accountId = asset instanceof Program ? asset.epgId : asset != null ? asset.id : 0;
        params.parentalRating = asset != null ? asset.ratings.get(RatingSource2.PARENTAL_RATING) : null;
        params.startDate = asset != null ? asset.getStartDate() : -1L;
        params.endDate = asset != null ? asset.getEndDate() : -1L;
        params.fetchBookmark = !params.isLive && !(asset instanceof DownloadAsset);
        if (asset instanceof DownloadAsset) {
            params.hasProvidedUrl = true;
            params.providedUrl = ((DownloadAsset) asset).getFilePath();
        }
        pendingRequestIds.add(((PurchaseMenuLoader) RealmHelper.getPageRequester()).loadPlaybackPage(params, Arrays.asList(PlaybackInfoRequest.StepType.values())));
    }

    /**
     * The playback context: refused content shows the backend's message; granted content gets its
     * stream, then the continue dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EpgDataRequest result) {
        if (!pendingRequestIds.remove(result.message)) {
            return;
        }
        if (!result.success || !result.active) {
            showPlayerError(result.error);
            return;
        }
        playbackUrl = result.epgId;
        drmInfo = result.channelInfo;
        bookmarkPosition = result.offset;
        if (resumePosition <= 0) {
            resumePosition = result.offset;
        }

        boolean live = accessType == AssetAccessType.LIVE;
        PlaybackMode mode = live ? PlaybackMode.LIVE : accessType == AssetAccessType.START_OVER ? PlaybackMode.LIVE_STARTOVER : PlaybackMode.NON_LIVE;
        playerViewModel.setAsset(asset);
        playerViewModel.setChannel(channel);
        playerViewModel.setSourceType(accessType);
        playerViewModel.setPlayoutId(mode);
        playerViewModel.setStartTimeSeconds(playerTimes.startTimeSeconds());
        playerViewModel.handleDetailsLoaded(asset, live);
        controlsOverlay.setDetails(new PlaybackViewModel.DetailsUpdated(asset, channel, mode, true,
                playerViewModel.getAllowPlayPause(), playerViewModel.getAllowStartOver(), playerViewModel.getAllowTrickModes(),
                playerViewModel.getAllowStartOver(), playerViewModel.getAllowTrickPlayPause(), playerViewModel.getAllowFastForward(),
                playerViewModel.getAllowTrickRewind()));
        controlsOverlay.setHomeBookmark((int) bookmarkPosition);
        if (asset instanceof VodAsset && asset.isSeries()) {
            loadUpNext();
        }
        showContinueDialog();
    }

    /**
     * The zapper of live playback: its channel list (ChannelSelectorFragment, in the overlay's
     * channel list area) holds the lineup's OTT channels with the tuned one selected; a channel
     * chosen there or by the arrows is tuned through the zapper controls (switchChannel).
     */
    public void showChannelZapper(List<Channel> lineup) {
        ChannelZapperControls zapper = controlsOverlay.channelZapperControls;
        ChannelSelectorFragment channelList = new ChannelSelectorFragment();
        channelList.channels = lineup;
        channelList.channelType = TransmissionType.OTT;
        channelList.selectedChannel = channel;
        channelList.overlayListener = zapper.animationListener;
        zapper.channelAdapter = channelList;
        zapper.controlsListener = controlsOverlay.dismissListener;
        zapper.setActivated(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_channel_list, channelList).commitAllowingStateLoss();
    }

    /**
     * The up-next content of a series episode: of the series' episodes (RailLoader) the next one
     * to watch (UpNextViewModel), with its files, goes to the up-next overlay.
     */
    public void loadUpNext() {
        UpNextViewModel.UpNextContent content = new UpNextViewModel.UpNextContent(asset);
        upNextViewModel.addDisposable(new RailLoader().loadRail(RailType.UNDEFINED, asset.seriesId, Collections.singletonList(ContentType2.Episode))
                .flatMap(rail -> upNextViewModel.loadUpNextRails(content, rail)).flatMap(UpNextViewModel::loadNextAsset)
                .subscribe(upNextViewModel::publishContent, Functions.ON_ERROR_MISSING));
    }

    /**
     * The up-next overlay shows its next episode once the position reaches the overlay's offset
     * of the duration.
     */
    public void showUpNextWhenDue(long position) {
        UpNextOverlay upNext = controlsOverlay.upNextOverlay;
        upNext.setTotalTime(playerTimes.durationSeconds());
        if (upNext.getNextEpisode() != null && upNext.remainingSeconds != -1 && position >= upNext.remainingSeconds && !upNext.shown) {
            upNext.setVisibility(View.VISIBLE);
            upNext.show();
        }
    }

    /**
     * Starts the granted stream at the position (seconds, 0 for its start; after a network change
     * where it stopped): a protected stream once its licence is ready (playerControl.pause), and
     * only with the player's DRM system.
     */
    public void startStream(long position) {
        if (player == null) {
            showPlayerError(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.instanceInitializer));
            return;
        }
        if (lastSeekPosition != -1) {
            position = lastSeekPosition;
            lastSeekPosition = -1;
        }
        resumePosition = 0;
        long start = position > 0 ? position : -1;
        if (drmInfo != null && drmError != null) {
            showPlayerError(drmError);
        } else if (drmInfo != null) {
            player.sessionId = start;
            PlaybackSessionManager.session.setOption("ssp_tk_n", drmInfo.licenseData);
            PlaybackSessionManager.session.sendCustomEvent(playbackUrl, PlaybackHelper.buildRequestParams(assetFile));
        } else {
            PlaybackSessionManager.session.startSession(start, -1, playbackUrl, asset != null ? String.valueOf(asset.id) : null);
        }
    }

    /**
     * The stream plays: the timeout ends, the progress is polled and the (first) play is sent.
     */
    public void onPlaybackStarted() {
        handler.removeCallbacks(playbackTimeout);
        setPlayerStateName("PLAYING");
        controlsOverlay.transportControls.setDuration(playerTimes.durationSeconds());
        playerViewModel.getUiHandler().removeCallbacks(playerViewModel.getProgressTicker());
        playerViewModel.getUiHandler().post(playerViewModel.getProgressTicker());
        trackPlayerEvent(playbackStarted ? PlaybackActionRequest.PlaybackStatus.Play : PlaybackActionRequest.PlaybackStatus.FirstPlay, false, -1);
        playbackStarted = true;
    }

    //A finished seek of the controls: the player seeks and the seek's end is sent
    public void onSeekEnd(PlaybackViewModel.SeekEnd seekEnd) {
        if (seekEnd.getApplySeek() && player != null) {
            player.seekToTime(seekEnd.getPlayerSeekTime(), seekEnd.getTotalTime(), asset);
            trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.SeekEnd, true, seekEnd.getPlayerSeekTime());
        }
        setPlayerStateName("SEEKING_STOPPED");
    }

    /**
     * Leaves the screen when the PIN dialog is cancelled.
     */
    public void stopFromDialog() {
        finish();
    }

    public void schedulePlaybackTimeout() {
        handler.removeCallbacks(playbackTimeout);
        handler.postDelayed(playbackTimeout, PLAYBACK_TIMEOUT_MS);
    }

    /**
     * Tunes to the channel chosen on the zapper: its live stream is loaded, and the change is sent
     * when tracked.
     */
    public void switchChannel(Channel newChannel, AssetFile channelFile, boolean fromUser, boolean track) {
        previousChannel = channel;
        if (track) {
            trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.ChangeChannel, fromUser, -1);
        }
        channel = newChannel;
        assetFile = channelFile;
        asset = null;
        accessType = AssetAccessType.LIVE;
        // the channel's current programme (as the guide's live item has it) is what the player shows
        playerViewModel.addDisposable(((ItemCountLoader) ProviderRegistry.getItemCountSource()).loadItemCount(new ContentMergePaginationContext(
                        ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
                        Arrays.asList(ParentalValueOption.Option.values())), Collections.singletonList(newChannel.epgId), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<Program> programmes = response.success ? response.programmesByChannel.get(newChannel.epgId) : null;
                    if (channel == newChannel) {
                        long now = TimeSync.getTimeCache().currentSeconds();
                        for (Program programme : programmes != null ? programmes : Collections.<Program>emptyList()) {
                            asset = programme.startDate <= now && now < programme.endDate ? programme : asset;
                        }
                        loadContent();
                    }
                }, error -> loadContent()));
        if (track) {
            trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.ChannelChanged, fromUser, 0);
        }
    }

    /**
     * Sends the content to the connected device at the current position (or its start) and leaves
     * the screen unless it stays.
     */
    public void startCastingFromActivity(boolean fromStart, boolean stay) {
        CompanionDevice device = CompanionManager.getConnectedDevice();
        if (!IntentFactory.isDeviceAvailable(device)) {
            showDeviceConnectionError();
            return;
        }
        int position = fromStart ? 0 : (int) playerTimes.positionSeconds();
        trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.Cast, true, position);
        RealmHelper.getMenuDataLoader().loadAssetMenu(device, asset, channel, null, VodafoneTVLibApp.formFactor, position,
                accessType == AssetAccessType.LIVE, false, streamKey);
        pausePlayback(true, false, true);
        if (!stay) {
            finish();
        }
    }

    /**
     * Sends the player event with the playback's state (PlaybackController turns it into
     * bookmarks and analytics); position -1 is the player's position.
     */
    public void trackPlayerEvent(PlaybackActionRequest.PlaybackStatus status, boolean fromUser, int position) {
        int playerPosition = position != -1 ? position : (int) playerTimes.positionSeconds();
        boolean live = accessType == AssetAccessType.LIVE;
        String state = playerViewModel.getCurrentState();
        EventDispatcher.postEvent(new PlaybackActionRequest(status, asset, null, channel, assetFile != null ? assetFile.id : 0,
                lastTrackedPosition, playerPosition, playerPosition, asset != null ? asset.getStartDate() : 0L, live,
                "PAUSED".equals(state), "PLAYING".equals(state),
                live ? PlaybackActionRequest.PlaybackMode.LIVE : asset instanceof VodAsset ? PlaybackActionRequest.PlaybackMode.VOD : PlaybackActionRequest.PlaybackMode.NON_LIVE,
                playerTimes.durationSeconds(), channel != null ? channel.number : null, previousChannel != null ? previousChannel.number : null,
                AnalyticsHelper.contentTypeOfOffer(accessType, live), fromUser, streamKey));
        lastTrackedPosition = playerPosition;
    }

    /**
     * Stops the playback with the error's message; closing it leaves the screen (or plays the next
     * item).
     */
    public void showPlayerError(ErrorHolder error) {
        handler.removeCallbacks(playbackTimeout);
        setPlayerState(false, "ERROR");
        showTrackedDialogWithoutDismiss(AppUtils.getStringRes(R.string.common_error_msg_title),
                IntentFactory.getErrorMessage(this, error, StringResourceIds.class, null),
                Collections.singletonList(R.string.common_button_close), buttonClickListener, cancelListener,
                error != null ? error.errorCode : null);
    }

    /**
     * The player's error of an event: the one named by its reason, else the one of its type.
     */
    public static ErrorHolder playerError(PlayerEventListener.PlayerEventType type, String reason) {
        Object key = ErrorMapper.PlayerErrorCode.instanceInitializer;
        for (ErrorMapper.PlayerErrorCode code : ErrorMapper.PlayerErrorCode.values()) {
            if (code.name().equals(reason)) {
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, code);
            }
        }
        switch (type) {
            case DRM_INITIALIZATION:
                key = ErrorMapper.PlayerErrorCode.drmInitializer;
                break;
            case DRM_ERROR:
            case RIGHTS_ACQUISITION:
                key = ErrorMapper.PlayerErrorCode.acquiringRights;
                break;
            case DOWNLOAD_STREAMS_CONTENT:
                key = ErrorMapper.PlayerErrorCode.downloadStreamContents;
                break;
            case ASSET_FILE_NOT_FOUND:
                key = ErrorMapper.PlayerErrorCode.assetFileNotFound;
                break;
            case UPNEXT_LIVE_CONTENT:
                key = ErrorMapper.PlayerErrorCode.upNextLiveError;
                break;
            case STREAM_OPEN_WITHOUT_SUCCESS:
                key = ErrorMapper.PlayerErrorCode.streamOpenWithoutSuccess;
                break;
            case BLOCKED_SECOND_SCREEN:
                key = ErrorMapper.PlayerErrorCode.blockedSecondScreen;
                break;
            case GEOBLOCK:
            case GEOBLOCK_HTTP:
                return ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.geoBlockedLive);
            default:
                break;
        }
        return ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, key);
    }

    // The listeners and controls outside the screen reach its actions through these.

    public static void stopFromDialog(VideoActivity activity) {
        activity.stopFromDialog();
    }

    public static void schedulePlaybackTimeout(VideoActivity activity) {
        activity.schedulePlaybackTimeout();
    }

    public static void setPlayerState(VideoActivity activity, boolean flag, String state) {
        activity.setPlayerState(flag, state);
    }

    public static void applyControlState(VideoActivity activity, String state) {
        activity.applyControlState(state);
    }

    public static void switchChannel(VideoActivity activity, Channel channel, AssetFile channelFile, boolean a, boolean b) {
        activity.switchChannel(channel, channelFile, a, b);
    }

    public static void startCastingFromActivity(VideoActivity activity, boolean a, boolean b) {
        activity.startCastingFromActivity(a, b);
    }
}
