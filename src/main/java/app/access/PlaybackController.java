/*
 * Turns player state-change requests into server player-status updates and analytics playback
 * actions, and uses java.util.Timer to run delayed and repeating tasks. Requests arrive on the
 * event bus or through direct calls to onStateChanged, which loads the tunable intervals once and
 * then branches on the status. Status events go to dispatchEvent, either directly or through the
 * FIFO eventQueue, which enqueueStates drains one event per call and an EpgItemRequest whose id is
 * in pendingRequestIds drains one more. Analytics actions go to notifyAnalytics. Shared flags such
 * as playbackStarted, playAnnounced, swooshInProgress and firstPlayPending decide whether PLAY or
 * STOP is reported, and reset restores them and cancels all timers.
 */
package app.access;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.sync.RealmHelper;
import app.catchup.time.PlaybackActionRequest;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.subscriptions.SubscriptionIdsRequest;
import app.epg.request.EpgItemRequest;
import app.menu.loader.PageRequester;
import app.menu.request.PurchaseMenuLoader;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.PlaybackEvent;
import app.model2.VideoQuality;
import app.model2.WatchedState;
import app.recording.request.UpdateRecordingWatchStatusRequest;
import response.catalog.CatalogLanguagesResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackController {

    /**
     * Lazily created singleton used by getInstance; the timer task and event handlers route
     * through it rather than through this.
     */
    public static PlaybackController instance;
    public Timer pingTimer;
    public Timer watchTimer;
    public Timer firstPlayTimer;
    public Timer loadingTimer;
    /**
     * The event that playIfTracked queues when it first reports playback; Play and FirstPlay
     * statuses set it, and reset sets it back to FirstPlay.
     */
    public PlaybackEvent playState;
    /**
     * Previous channel number captured on the first ChangeChannel; the next CHANNEL_ZAPPER action
     * sends it as the purchase id and clears it.
     */
    public Integer pendingPpvId = null;
    /**
     * playAnnounced records that PLAY analytics went out for the current play; playbackStarted
     * records that a play status was queued or sent, after which playIfTracked does nothing and
     * stopPlayback sends a Stop status.
     */
    public boolean playAnnounced;
    public boolean playbackStarted;
    /**
     * These four hold milliseconds; onStateChanged reads the configured values as seconds and
     * multiplies them by 1000.
     */
    public int livePingIntervalMs;
    public int vodPingIntervalMs;
    public int liveFirstPlayOffsetMs;
    public int vodFirstPlayOffsetMs;
    public boolean liveHitMarkEnabled;
    /**
     * Stays true until onStateChanged has parsed all config values without an exception.
     */
    public boolean configPending = true;
    public AssetAccessType sourceType;
    /**
     * Set by Swoosh and Cast. While it is true, stopPlayback sends nothing; only reset clears it.
     */
    public boolean swooshInProgress = false;
    /**
     * Cleared by OnDestroy_VTV, which does not call reset, so analytics and bookmarks stay off for
     * every status except OnCreate and OnDestroy until a later reset.
     */
    public boolean canRestart = true;
    /**
     * These three flags steer PrepareDelayedPlay: it acts only while delayedPlayPending is true,
     * and the other two choose the status it switches to.
     */
    public boolean firstPlayPending = true;
    public boolean useDelayedPlay = false;
    /**
     * The latest request; the timer tasks and the language response handler read it.
     */
    public PlaybackActionRequest currentState;
    public boolean delayedPlayPending = false;

    /**
     * Ids of outgoing requests whose responses the subscribers match and remove. reset swaps in a
     * new synchronized list, so a response to a request made before the reset finds no match and
     * is ignored.
     */
    public List<String> pendingRequestIds;
    /**
     * Sent with every status update; the CatalogLanguagesResponse handler appends ids to it.
     */
    public List<String> sessionIds = new ArrayList<>();
    /**
     * Events that, before playback has started, make playIfTracked report play.
     */
    public List<PlaybackEvent> reportableStates = new ArrayList<>(Arrays.asList(
            PlaybackEvent.Stop,
            PlaybackEvent.Pause,
            PlaybackEvent.Swoosh,
            PlaybackEvent.Play,
            PlaybackEvent.FirstPlay,
            PlaybackEvent.StopForSwoosh
    ));
    /**
     * FIFO of status events waiting for dispatch; enqueueStates appends only while it holds fewer
     * than 100.
     */
    public Queue<Pair<PlaybackEvent, PlaybackActionRequest>> eventQueue = new LinkedList<>();

    /**
     * Wall time from the TimeSync cache when the latest request reported playing, or -1.
     */
    public long playbackStartMillis = -1;
    /**
     * Holds a player position, not a time, recorded by PositionWatchTask near the end of a
     * download; -1 means unset.
     */
    public long watchBaseMillis = -1;

    /**
     * Registration happens first so that requests reach the handlers; reset then creates
     * pendingRequestIds, which the handlers and setSource need to be non-null.
     */
    public PlaybackController() {
        EventDispatcher.registerSubscriber(this);
        reset();
    }

    public static PlaybackController getInstance() {
        if (instance == null) {
            instance = new PlaybackController();
        }
        return instance;
    }

    /**
     * Puts the value in the end slot for STOP and PAUSE and in the start slot for every other
     * action, leaving the other slot null; PAUSE at 120 gives start null and end 120, and PLAY at
     * 120 gives start 120 and end null.
     */
    public final Long timestampFor(AnalyticsHelper.PlaybackAction target, boolean start, long value) {
        switch (target) {
            case STOP:
            case PAUSE:
                return start ? null : value;
        }

        return start ? value : null;
    }

    // Adds the seconds elapsed since playback started to the position of these events.
    public final int adjustedPosition(PlaybackEvent sender, int inputSeconds) {
        // Any other event, such as Stop or Load, keeps its position unchanged.
        switch (sender) {
            case Pause:
            case Position:
            case FirstPlay:
            case Play:
                break;

            default:
                return inputSeconds;
        }

        // toSeconds truncates, so input 300 with playback started 4500 ms ago gives 304.
        if (playbackStartMillis != -1) {
            return (int) (inputSeconds + TimeUnit.MILLISECONDS.toSeconds(TimeSync.getTimeCache().currentMillis() - playbackStartMillis));
        }

        return inputSeconds;
    }

    /**
     * Re-enters itself for StartOver and PrepareDelayedPlay, which rewrite the status before
     * calling back in.
     */
    public final void onStateChanged(final PlaybackActionRequest input) {
        // If a value is missing or not numeric, parseInt throws before configPending is cleared,
        // so the next call tries again; a stored "30" becomes 30000 ms.
        if (configPending) {
            HashMap<String, String> results = StorageHolder.getStorage().getConsentsByKey(
                    "key-playback_live_ping_interval",
                    "key-playback_vod_ping_interval",
                    "key-playback_vod_firstplay_offset",
                    "key-playback_live_firstplay_offset",
                    "key-media_hit_mark_live_enabled"
            );
            livePingIntervalMs = Integer.parseInt(results.get("key-playback_live_ping_interval")) * 1000;
            vodPingIntervalMs = Integer.parseInt(results.get("key-playback_vod_ping_interval")) * 1000;
            liveFirstPlayOffsetMs = Integer.parseInt(results.get("key-playback_live_firstplay_offset")) * 1000;
            vodFirstPlayOffsetMs = Integer.parseInt(results.get("key-playback_vod_firstplay_offset")) * 1000;
            liveHitMarkEnabled = Boolean.parseBoolean(results.get("key-media_hit_mark_live_enabled"));
            configPending = false;
        }

        // At the live position, status updates are dropped unless live hit marks are enabled;
        // bookmarks and analytics still go out.
        if (input.isAtLivePosition && !liveHitMarkEnabled) {
            input.canSendAnalytics = false;
        }
        if (!canRestart && input.playbackStatus != PlaybackActionRequest.PlaybackStatus.OnCreate
                && input.playbackStatus != PlaybackActionRequest.PlaybackStatus.OnDestroy) {
            input.canSendAnalytics = false;
            input.canSendBookmarks = false;
        }
        currentState = input;
        // The start time is reset on every request that reports playing, so adjustedPosition only
        // adds the time since the latest such request.
        if (currentState.isPlaying) {
            playbackStartMillis = TimeSync.getTimeCache().currentMillis();
        } else {
            playbackStartMillis = -1;
        }

        switch (input.playbackStatus) {
            case OnCreate:
                setSource(input.mode, input.asset, input.subscriptionIds);
                break;
            case Play:
                playState = PlaybackEvent.Play;
                // Play and FirstPlay are not sent at once; schedulePlay sends them after the live
                // or VOD offset.
                instance.schedulePlay(false, input.isAtLivePosition ? liveFirstPlayOffsetMs : vodFirstPlayOffsetMs);
                break;
            case FirstPlay:
                playState = PlaybackEvent.FirstPlay;
                instance.schedulePlay(true, input.isAtLivePosition ? liveFirstPlayOffsetMs : vodFirstPlayOffsetMs);
                break;
            case DelayedPlay:
                // Progress 0 means the content is starting, so it counts as FirstPlay.
                enqueueStates(Collections.singletonList(input.progress == 0 ? PlaybackEvent.FirstPlay : PlaybackEvent.Play), input);
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, input));
                break;

            case DelayedFirstPlay:
                enqueueStates(Collections.singletonList(PlaybackEvent.FirstPlay), input);
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, input));
                break;

            case Pause:
                enqueueStates(Collections.singletonList(PlaybackEvent.Pause), input);
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PAUSE, input));
                break;

            case Stop_For_Event:
                // Goes straight to dispatchEvent and does not touch the queue.
                dispatchEvent(new Pair<>(PlaybackEvent.Load, input));
                break;

            case Swoosh:
            case Cast:
                // Set before anything is sent, so that stopPlayback calls made during the handover
                // stay silent; analytics then gets a non-user STOP followed by SWOOSH or
                // CHROMECAST.
                swooshInProgress = true;
                enqueueStates(Collections.singletonList(PlaybackEvent.Swoosh), input);
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.STOP, input.withFromUser(false)));
                notifyAnalytics(new Pair<>(input.playbackStatus == PlaybackActionRequest.PlaybackStatus.Cast ? AnalyticsHelper.PlaybackAction.CHROMECAST : AnalyticsHelper.PlaybackAction.SWOOSH, input));
                break;

            case StopForSwoosh:
                enqueueStates(Collections.singletonList(PlaybackEvent.StopForSwoosh), input);
                break;

            case Stop:
                stopPlayback(input);
                break;

            case OnDestroy_VTV:
                // Stops playback, then blocks restarts; it does not call reset, so canRestart
                // stays false until a later reset path runs.
                pendingPpvId = null;
                stopPlayback(input);
                canRestart = false;
                cancelTimers();
                break;

            case ChangeChannel:
                // Falls through into the OnDestroy and Panic branch. Only the first change in a
                // run of changes is kept, because a pending value is never overwritten.
                if (pendingPpvId == null) {
                    pendingPpvId = input.previousChannelNumber;
                }
            case OnDestroy:
            case Panic:
                // OnDestroy and Panic drop any channel number kept for CHANNEL_ZAPPER.
                if (input.playbackStatus != PlaybackActionRequest.PlaybackStatus.ChangeChannel) {
                    pendingPpvId = null;
                }
                stopPlayback(input);
                reset();
                // Passes an empty list rather than null, so setSource does not start a
                // subscription-id lookup.
                setSource(null, null, new ArrayList<String>());
                break;

            case BitrateChange:
                dispatchEvent(new Pair<>(PlaybackEvent.BitrateChange, input));
                break;

            case SeekEnd:
                // Seeking ends by resuming, so the resume status is queued and SEEK analytics is
                // sent before a non-user PLAY.
                enqueueStates(Collections.singletonList(input.progress == 0 ? PlaybackEvent.FirstPlay : PlaybackEvent.Play), input);
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.SEEK, input));

                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, input.withFromUser(false)));
                break;

            case SeekStart:
                // The SEEK action is sent before a non-user STOP for the interrupted play.
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.SEEK, input));

                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.STOP, input.withFromUser(false)));
                break;

            case OnStop:
                // PLAY goes out only for a user stop; STOP is sent in every case.
                if (input.fromUser) {
                    notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, input));
                }

                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.STOP, input.withFromUser(false)));
                break;

            case Load:
                Timer timer = loadingTimer;
                if (timer != null) {
                    timer.cancel();
                }

                loadingTimer = new Timer();
                // Restarts a repeating check every 3 s after an initial 3 s; Unload, Loaded, Error
                // and cancelTimers end it.
                loadingTimer.schedule(new LoadTimerTask(this), 3000, 3000);
                break;

            case Unload:
            case Loaded:
            case Error:
                Timer loadTimer = loadingTimer;
                if (loadTimer != null) {
                    loadTimer.cancel();
                }
                break;

            case ChannelChanged:
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.CHANNEL_ZAPPER, input));
                break;

            case StartOver:
                // At the live position, a Stop status is queued and START_OVER analytics is sent
                // before a non-user STOP.
                if (input.isAtLivePosition) {
                    enqueueStates(Collections.singletonList(PlaybackEvent.Stop), input);
                    notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.START_OVER, input));
                    notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.STOP, input.withFromUser(false)));
                } else {
                    // Off the live position, the code first pauses by re-entering with Pause,
                    // which changes the caller's request, unless the player is already paused. It
                    // then re-enters with FirstPlay at position 0, which schedules the delayed
                    // first play.
                    if (!input.isPaused) {
                        input.playbackStatus = PlaybackActionRequest.PlaybackStatus.Pause;
                        onStateChanged(input.withFromUser(false));
                    }

                    PlaybackActionRequest state = input.withFromUser(false);
                    state.playerPosition = 0;
                    state.playbackStatus = PlaybackActionRequest.PlaybackStatus.FirstPlay;
                    onStateChanged(state);

                    notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.START_OVER, input));
                }
                // Set to false so that a later PrepareDelayedPlay for VOD picks Play instead of
                // DelayedFirstPlay.
                firstPlayPending = false;
                break;

            case RollOver:
                // Forced, so play is reported if it has not been yet, without queuing anything or
                // marking playback as started.
                playIfTracked(Collections.singletonList(PlaybackEvent.Stop), input, true);
                notifyAnalytics(new Pair<AnalyticsHelper.PlaybackAction, PlaybackActionRequest>(AnalyticsHelper.PlaybackAction.STOP, input));

                // input is the object stored in currentState, so moving to the next asset also
                // changes what the timer tasks and the delayed play read.
                input.asset = input.nextAsset;
                input.nextAsset = null;
                input.playerPosition = 0;

                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, input));
                break;

            case PrepareDelayedPlay:
                if (!delayedPlayPending) {
                    return;
                }

                Asset parent = input.asset;
                // For downloads, restarts a PositionWatchTask every 2 s to track watched progress.
                if (parent != null && parent.isADownload()) {
                    if (watchTimer != null) {
                        watchTimer.cancel();
                    }
                    watchTimer = new Timer();
                    watchTimer.schedule(new PositionWatchTask(this), 2000, 2000);
                }

                // The interval must be positive, because Timer.schedule rejects a period of zero
                // or less.
                int interval = input.isAtLivePosition ? livePingIntervalMs : vodPingIntervalMs;
                if (pingTimer != null) {
                    pingTimer.cancel();
                }

                pingTimer = new Timer();
                pingTimer.schedule(new PositionTimerTask(this), interval, interval);

                // With no asset or a Dummy asset, the status is DelayedFirstPlay. VOD gives
                // DelayedFirstPlay the first time and a scheduled Play after that. UNKNOWN gives
                // DelayedFirstPlay or FirstPlay, PLAYBACK always gives Play, and other modes give
                // DelayedPlay only when useDelayedPlay is set.
                if (input.asset == null || input.asset.type == AssetKind.Dummy) {
                    input.playbackStatus = PlaybackActionRequest.PlaybackStatus.DelayedFirstPlay;
                } else {
                    switch (input.playbackMode) {
                        case VOD:
                            if (firstPlayPending) {
                                input.playbackStatus = PlaybackActionRequest.PlaybackStatus.DelayedFirstPlay;
                            } else {
                                input.playbackStatus = PlaybackActionRequest.PlaybackStatus.Play;
                            }
                            break;
                        case UNKNOWN:
                            if (firstPlayPending) {
                                input.playbackStatus = PlaybackActionRequest.PlaybackStatus.DelayedFirstPlay;
                            } else {
                                input.playbackStatus = PlaybackActionRequest.PlaybackStatus.FirstPlay;
                            }
                            break;
                        case PLAYBACK:
                            input.playbackStatus = PlaybackActionRequest.PlaybackStatus.Play;
                            break;
                        default:
                            if (useDelayedPlay) {
                                input.playbackStatus = PlaybackActionRequest.PlaybackStatus.DelayedPlay;
                            } else {
                                input.playbackStatus = PlaybackActionRequest.PlaybackStatus.DelayedFirstPlay;
                            }
                            break;
                    }
                }

                // The flags are cleared before re-entering, so a repeated PrepareDelayedPlay
                // returns early until delayedPlayPending is set again.
                firstPlayPending = false;
                useDelayedPlay = false;
                delayedPlayPending = false;
                onStateChanged(input);
                break;

            case OnInternetError:
                reset();
                break;

            case ResetPlaybackAccess:
                reset();
                // After the reset, and only once downloads are ready, the download manager is told
                // whether a streaming (non-download) asset is active; the write holds the
                // manager's lock.
                if (DownloadManager2.restoreReady) {
                    DownloadManager2 downloadManager = DownloadManager2.getInstance();
                    boolean tcSessionActive = input.asset != null && !(input.asset instanceof DownloadAsset);
                    synchronized (downloadManager) {
                        downloadManager.tcSessionActive = tcSessionActive;
                    }
                }
                break;

            case ResetPlaybackAccess_ForFokus:
                // Marks no streaming session active, drops any pending CHANNEL_ZAPPER purchase id
                // and resets.
                if (DownloadManager2.restoreReady) {
                    DownloadManager2 manager = DownloadManager2.getInstance();
                    synchronized (manager) {
                        manager.tcSessionActive = false;
                    }
                }
                pendingPpvId = null;
                reset();
                break;
        }
    }

    /**
     * playIfTracked runs first, so on the first reportable event it queues playState ahead of
     * these states. Only the head of the queue is then dispatched; the rest wait for a matching
     * EpgItemRequest or a later call. For example, a Pause before playback has started queues
     * (FirstPlay, request) and then Pause, FirstPlay is sent, and Pause waits.
     */
    public final void enqueueStates(List<PlaybackEvent> states, PlaybackActionRequest details) {
        playIfTracked(states, details, false);
        if (eventQueue != null && eventQueue.size() < 100) {
            for (PlaybackEvent state : states) {
                eventQueue.add(new Pair<>(state, details));
            }
        }
        playNextQueued();
    }

    /**
     * A one-shot timer. Cancelling the previous one means only the last Play or FirstPlay within
     * the offset fires, and a new Timer is needed because a cancelled Timer cannot be scheduled
     * again.
     */
    public final void schedulePlay(final boolean firstPlay, final int offsetMs) {
        Timer t = firstPlayTimer;
        if (t != null) {
            t.cancel();
        }

        playAnnounced = false;
        firstPlayTimer = new Timer();
        firstPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PlaybackEvent event = firstPlay ? PlaybackEvent.FirstPlay : PlaybackEvent.Play;
                // Reads currentState when the timer fires, not when it was scheduled.
                PlaybackActionRequest state = currentState.withFromUser(false);
                dispatchEvent(new Pair<>(event, state));
                playbackStarted = true;

                // PLAY analytics is skipped when playIfTracked has already announced this play.
                if (!playAnnounced) {
                    playAnnounced = true;
                    notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, state));
                }
            }
        }, offsetMs);
    }

    /**
     * Cancelling an already cancelled Timer does nothing, and every scheduling site creates a new
     * Timer, so keeping the old references causes no harm.
     */
    public final void cancelTimers() {
        Timer timer = firstPlayTimer;
        if (timer != null) {
            timer.cancel();
        }

        timer = pingTimer;
        if (timer != null) {
            timer.cancel();
        }

        timer = watchTimer;
        if (timer != null) {
            timer.cancel();
        }

        timer = loadingTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Restores per-play state only; pendingPpvId, sourceType, sessionIds, currentState and the
     * loaded config are left as they are.
     */
    public final void reset() {
        playbackStarted = false;
        playAnnounced = false;
        swooshInProgress = false;
        canRestart = true;
        playState = PlaybackEvent.FirstPlay;
        pendingRequestIds = Collections.synchronizedList(new ArrayList<String>());
        watchBaseMillis = -1;
        playbackStartMillis = -1;
        eventQueue.clear();

        cancelTimers();

        firstPlayPending = true;
        useDelayedPlay = false;
        delayedPlayPending = false;
    }

    /**
     * Analytics depends on canSendBookmarks, while status updates in dispatchEvent depend on
     * canSendAnalytics.
     */
    public final synchronized void notifyAnalytics(Pair<AnalyticsHelper.PlaybackAction, PlaybackActionRequest> input) {
        if (!input.second.canSendBookmarks) {
            return;
        }

        boolean isDownload = sourceType != null && sourceType == AssetAccessType.DOWNLOAD;
        PlaybackActionRequest state = input.second;
        int position = adjustedPosition(PlaybackEvent.Position, state.playerPosition);
        Integer channelNumber = state.currentChannelNumber;
        String queryId = DorsafenUtils.resolveRequestId(state.queryId, state.channel);
        Long startTimestamp, endTimestamp;
        // Live pay-per-view gets no timestamps; otherwise timestampFor puts the adjusted position
        // in the start or end slot.
        if (state.asset == null || !state.asset.isLivePPV()) {
            startTimestamp = timestampFor(input.first, true, position);
            endTimestamp = timestampFor(input.first, false, position);
        } else {
            startTimestamp = null;
            endTimestamp = null;
        }

        Integer purchaseId = null;
        switch (input.first) {
            case CHANNEL_ZAPPER:
                // The channel number kept from ChangeChannel is sent once and then cleared.
                purchaseId = pendingPpvId;
                pendingPpvId = null;
                break;

            case SEEK:
                // A seek reports its range instead: from 60 to an adjusted 300 gives start 60 and
                // end 300.
                if (state.asset == null || !state.asset.isLivePPV()) {
                    startTimestamp = (long) state.fromPosition;
                    endTimestamp = (long) position;
                }
                break;
        }

        AnalyticsHelper.Companion.trackPlaybackAction(input.first, state.contentType, state.asset, state.channel, purchaseId, channelNumber, startTimestamp, endTimestamp, queryId, isDownload, null);
    }

    /**
     * Dispatches at most one event per call.
     */
    public final synchronized void playNextQueued() {
        if (!eventQueue.isEmpty()) {
            dispatchEvent(eventQueue.poll());
        }
    }

    public final void dispatchEvent(Pair<PlaybackEvent, PlaybackActionRequest> input) {
        // Stopping a recording updates its watched state from the ratio of position to duration.
        // With a duration of 3600, a position of 3500 (0.97) is Watched, 1000 (0.28) is
        // PartiallyWatched and 100 (0.03) is NotWatched; a position past the duration counts as
        // Watched.
        if (input != null && input.first == PlaybackEvent.Stop && input.second != null) {
            Asset asset = input.second.asset;
            if (asset instanceof Recording) {
                Recording recording = (Recording) asset;
                long position = adjustedPosition(PlaybackEvent.Position, input.second.playerPosition);
                long max = input.second.duration;
                if (max > 0 && position > 0) {
                    WatchedState state;
                    if (position > max) {
                        state = WatchedState.Watched;
                    } else if ((float) position / max >= 0.95f) {
                        state = WatchedState.Watched;
                    } else if ((float) position / max >= 0.05f) {
                        state = WatchedState.PartiallyWatched;
                    } else {
                        state = WatchedState.NotWatched;
                    }

                    // An update request is sent only when the state actually changes.
                    if (recording.alreadyWatched != state) {
                        recording.alreadyWatched = state;
                        RealmHelper.getSectionLoader();
                        EventDispatcher.dispatchUpdate(new UpdateRecordingWatchStatusRequest(AppUtils.getAppKeyName(), recording.recordingID, state));
                    }
                }
            }
        }

        if (input != null && input.first == PlaybackEvent.Stop && input.second != null) {
            Asset asset = input.second.asset;
            if (asset instanceof DownloadAsset) {
                DownloadAsset download = (DownloadAsset) asset;
                long position = adjustedPosition(PlaybackEvent.Position, input.second.playerPosition);
                long max = input.second.duration;
                // The npThreshold property is a fraction; if it is missing or not a number, it
                // stays -1 and no play is counted. With 0.9 and a duration of 1000, stopping at
                // 950 counts one play.
                String propertyValue = ConfigHolder.getProperties().getProperty("npThreshold");
                float threshold = -1.0f;
                try {
                    threshold = Float.parseFloat(propertyValue);
                } catch (NumberFormatException | NullPointerException e) {
                }

                if (max > 0 && position > 0 && threshold > 0) {
                    if (position > max) {
                        DownloadManager2.getInstance().incrementPlayCount(download);
                    } else {
                        if ((float) position / max >= threshold) {
                            DownloadManager2.getInstance().incrementPlayCount(download);
                        }
                    }
                }
            }
        }

        // The Stop side effects above run even when status updates are suppressed.
        if (!input.second.canSendAnalytics) {
            return;
        }

        Asset asset;
        int filteredPosition = adjustedPosition(input.first, input.second.playerPosition);
        PageRequester repoB = RealmHelper.getPageRequester();

        switch (input.first) {
            case Swoosh:
            case Stop:
            case FirstPlay:
            case Play:
            case Position:
            case StopForSwoosh:
            case Load:
            case BitrateChange:
                PurchaseMenuLoader repoIdD = (PurchaseMenuLoader) repoB;
                // The returned request id is kept so that the matching EpgItemRequest can release
                // the next queued event. A VodAsset reports its own type; anything else, including
                // no asset, reports Linear.
                pendingRequestIds.add(repoIdD.updatePlayerStatus(
                        input.first,
                        sourceType,
                        sessionIds,
                        (asset = input.second.asset) != null ? asset instanceof VodAsset ? asset.type : AssetKind.Linear : AssetKind.Linear,
                        input.second.asset,
                        input.second.channel,
                        input.second.fileId,
                        filteredPosition,
                        input.second.isAtLivePosition
                ));
                break;

            case Pause:
                // Only Pause clamps a negative position to 0.
                if (filteredPosition < 0) {
                    filteredPosition = 0;
                }

                PurchaseMenuLoader repoIdPause = (PurchaseMenuLoader) repoB;
                pendingRequestIds.add(repoIdPause.updatePlayerStatus(
                        input.first,
                        sourceType,
                        sessionIds,
                        (asset = input.second.asset) != null ? asset instanceof VodAsset ? asset.type : AssetKind.Linear : AssetKind.Linear,
                        input.second.asset,
                        input.second.channel,
                        input.second.fileId,
                        filteredPosition,
                        input.second.isAtLivePosition
                ));
                break;
        }
    }

    /**
     * For a SUBSCRIPTION source with no session ids, the list starts empty and a subscription-id
     * request is sent. Its key goes into pendingRequestIds so that the CatalogLanguagesResponse
     * handler can accept the reply.
     */
    public final void setSource(AssetAccessType type, Asset asset, List<String> sessionIds) {
        sourceType = type;
        this.sessionIds = sessionIds;
        if (AssetAccessType.SUBSCRIPTION.equals(type) && sessionIds == null && asset != null) {
            this.sessionIds = new ArrayList<>();
            RealmHelper.getFolderLoader();
            BaseRequest request = new SubscriptionIdsRequest(AppUtils.getAppKeyName(), Collections.singletonList(asset));
            EventDispatcher.dispatchUpdate(request);
            pendingRequestIds.add(request.sessionKey);
        }
    }

    /**
     * Does nothing once playback has started; only the first reportable state in the list is acted
     * on.
     */
    public final void playIfTracked(List<PlaybackEvent> states, PlaybackActionRequest details, boolean force) {
        if (playbackStarted) {
            return;
        }

        for (PlaybackEvent state : states) {
            if (reportableStates.contains(state)) {
                Timer t = firstPlayTimer;
                if (t != null && !force) {
                    t.cancel();
                }

                PlaybackActionRequest state2 = details.withFromUser(false);
                // Without force, a pending delayed play is cancelled, replaced by queuing
                // playState, and playback is marked as started. With force, playback is only
                // marked as announced.
                if (!force) {
                    eventQueue.add(new Pair<>(playState, state2));
                    playAnnounced = true;
                    playbackStarted = true;
                } else {
                    playAnnounced = true;
                }

                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.PLAY, state2));
                break;
            }
        }
    }

    /**
     * Does nothing during a swoosh. If playback has started, queued events are dropped, a Stop
     * status is sent directly and STOP analytics follows; if play was only announced, only STOP
     * analytics is sent.
     */
    public final void stopPlayback(PlaybackActionRequest input) {
        if (!swooshInProgress) {
            PlaybackActionRequest state = input.withFromUser(false);
            if (playbackStarted) {
                eventQueue.clear();
                dispatchEvent(new Pair<>(PlaybackEvent.Stop, state));
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.STOP, state));
            } else if (playAnnounced) {
                notifyAnalytics(new Pair<>(AnalyticsHelper.PlaybackAction.STOP, state));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CatalogLanguagesResponse event) {
        // Removing the id first means each response is handled at most once.
        if (!pendingRequestIds.remove(event.message) || instance == null) {
            return;
        }

        final PlaybackController controller = instance;
        Map<String, List<String>> languages = event.languages;
        if (languages == null || languages.isEmpty()) {
            return;
        }

        Asset asset = controller.currentState.asset;
        if (asset == null) {
            return;
        }

        Map<VideoQuality, List<AssetFile>> streams = asset.streams;
        if (streams != null) {
            for (Map.Entry<VideoQuality, List<AssetFile>> entry : streams.entrySet()) {
                if (entry != null && entry.getKey() != VideoQuality.TRAILER) {
                    for (AssetFile file : entry.getValue()) {
                        // The key is the string forms of the asset id and file id joined with no
                        // separator; trailer streams are skipped.
                        String key = "" + asset.id + file.id;
                        if (languages.containsKey(key)) {
                            controller.sessionIds.addAll(languages.get(key));
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PlaybackActionRequest input) {
        if (instance != null && input != null) {
            instance.onStateChanged(input);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EpgItemRequest event) {
        // Each acknowledged request releases one more queued status event.
        if (instance == null || !pendingRequestIds.remove(event.message)) {
            return;
        }

        instance.playNextQueued();
    }
}
