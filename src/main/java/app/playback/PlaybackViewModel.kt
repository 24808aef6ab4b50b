/*
 * Tracks playback position, live edge and ad progress for one player and publishes them to the UI
 * through LiveData. progressTicker reruns refreshProgress on uiHandler; each run reads the player
 * bridge, derives positions from synced wall-clock time or the player, and emits ad, transport,
 * catch-up and time-shift updates. setPlayerStateInternal turns player state strings into pause
 * bookkeeping (pauseStartMillis, pauseOffsetMillis) that computePlaybackPosition later subtracts.
 * seekBy and seekTo clamp targets, check the trick-mode flags that handleDetailsLoaded set
 * beforehand, and may defer a seek result until replayed ads finish. Most emits use setValue, so
 * these paths belong on the main thread.
 */
package app.playback

import android.os.Handler
import android.text.format.DateUtils
import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import app.access.AccessControlManager
import app.access.ErrorMapper
import app.access.TimeSync
import app.analytics.tracking.AssetRules
import app.analytics.tracking.GdprHelper
import app.analytics.tracking.MediaControl
import app.analytics.tracking.DorsafenUtils
import app.analytics.tracking.AppUtils
import app.analytics2.AppSection
import app.login.ui.BaseViewModel
import app.model2.AssetAccessType
import app.playback.model.PlaybackMode
import app.playback.model.SeekState
import app.resources.drm.model.AdBeacon
import f.l.e.drm.model.AdTrack
import app.strings.StringIds
import app.strings2.StringResources
import com.calmetra.vodafonetv.lib.model.AdsConfig
import com.calmetra.vodafonetv.lib.model.Asset
import com.calmetra.vodafonetv.lib.model.Channel
import com.calmetra.vodafonetv.player.VideoActivity
import java.util.concurrent.TimeUnit
import kotlin.math.abs

open class PlaybackViewModel : BaseViewModel() {

    companion object {
        /**
         * Delay between ticker runs; the ticker reposts itself until onCleared removes it.
         */
        private const val PROGRESS_POLL_INTERVAL_MS = 500L
    }

    /**
     * Set on each refresh from getCurrentTimestamp, so it is -1 in modes without a live edge;
     * seekBy clamps forward seeks to it.
     */
    var liveEdgeSeconds: Long = 0
    var startTimeSeconds: Long = 0
    /**
     * Milliseconds that playback trails wall-clock time measured from startTimeSeconds;
     * computePlaybackPosition subtracts it, and updatePauseOffset forces it to 0 in LIVE mode.
     */
    var pauseOffsetMillis: Long = 0
    /**
     * Wall-clock millis when the current pause or buffering began; 0 means not paused, so a real
     * pause must never start at time 0.
     */
    var pauseStartMillis: Long = 0
    /**
     * Read only for playout ordinal 6, as a percentage of the player's duration.
     */
    var seekWindowPercent: Int = 0
    /**
     * Lets a repeated PAUSED state keep the original pause start.
     */
    var previousPlayerState: String? = null

    /**
     * These flags are filled by handleDetailsLoaded and read by isActionAllowed, seekTo and the ad
     * skip rule, so they are all false until details load.
     */
    var allowRewind: Boolean = false
    var allowPlayPause: Boolean = false
    var allowFastForward: Boolean = false
    var allowTrickRewind: Boolean = false
    var allowStartOver: Boolean = false
    var allowTrickModes: Boolean = false
    var allowTrickPlayPause: Boolean = false

    var adProvider: AdsConfig? = null
    var trackAdBeacons: Boolean = false
    var currentAdTrack: AdTrack? = null
    /**
     * While true, refreshProgress does nothing; setPlayerStateInternal clears it on PLAYING or
     * LIVE_ADULT_CONTENT.
     */
    var waitingForInitialSeekPlay: Boolean = false
    var isLiveEvent: Boolean = false
    /**
     * Seek result held back while ads skipped over by a backward seek replay;
     * advanceToNextTrackBetween posts it when the watchlist ends.
     */
    var lastPlayState: SeekEnd? = null
    /**
     * Cast to VideoActivity.PlayerBridge wherever it is used, so a non-null value of another type
     * throws ClassCastException.
     */
    var movieSystem: PlaybackTimeSource? = null
    var currentState: String? = null
    var playbackPosition: Long = 0
    var asset: Asset? = null
    var channel: Channel? = null
    var sourceType: AssetAccessType? = null
    var currentMediaPosition: Long = 0
    var totalProgress: Long = 0
    var isSeekingActive: Boolean = false

    val onTransportUiState = MutableLiveData<TransportControlsUiUpdate>()
    val playPauseState = MutableLiveData<Pair<Boolean, Long>>()
    val onTransportAdPosition = MutableLiveData<AdsControlsUiUpdate>()
    val seekProgressState = MutableLiveData<Int>()
    val onTransportPlayState = MutableLiveData<TransportControlsUiUpdate>()
    val onTransportSeekEnd = MutableLiveData<SeekEnd>()
    val onTransportSeek = MutableLiveData<Boolean>()
    val onError = MutableLiveData<AlertMessage>()
    val onLiveOffset = MutableLiveData<Int>()
    val onAssetResolved = MutableLiveData<DetailsUpdated>()
    val onTimeCatchup = MutableLiveData<Pair<Long, Long>>()
    val onStatusPrint = MutableLiveData<String>()
    val onUpdateRollsIfNeeded = MutableLiveData<ProgressUpdate>()
    val onReset = MutableLiveData<ResetUpdate>()
    val onProgressLoading = MutableLiveData<Boolean>()
    val onSeekLoading = MutableLiveData<Boolean>()

    var playoutId: PlaybackMode = PlaybackMode.LIVE
    val unsetPosition: Int = -1
    var playerState: SeekState = SeekState.WAITING
    /**
     * Baseline that seekTo measures the seek direction against; seekTo resets it to -1, so a later
     * seek from that state sees a delta of target + 1.
     */
    var pendingSeekTarget: Int = -1
    /**
     * Position a seek actually applied, or -1 when rejected or consumed; updatePauseOffset
     * rebuilds pauseOffsetMillis from it on PLAYING.
     */
    var appliedSeekPosition: Int = -1
    /**
     * -1 means refreshProgress uses totalProgress as the time-shift limit.
     */
    var liveOffsetLimitSeconds: Long = -1
    /**
     * Running target across repeated seekBy calls, so quick presses add up instead of restarting
     * from the slower-moving playback position.
     */
    var requestedSeekTarget: Int = -1
    var allAds: List<AdTrack> = ArrayList()
    /**
     * The current ad break from the current ad to the end of allAds; advanceToNextTrackBetween
     * steps through it.
     */
    var adTrackWatchlist: MutableList<AdTrack> = ArrayList()

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the view model must be
     * built on a thread that has one, normally the main thread.
     */
    val uiHandler = Handler()

    // Refreshes the progress and reschedules itself every half second.
    val progressTicker: Runnable = object : Runnable {
        override fun run() {
            refreshProgress(false)
            uiHandler.postDelayed(this, PROGRESS_POLL_INTERVAL_MS)
        }
    }

    /**
     * A rating restriction forces the three trick flags to false, while the four GdprHelper flags
     * ignore it; rewind and trick rewind both come from SeekBackward.
     */
    open fun handleDetailsLoaded(asset: Asset?, flag: Boolean) {
        val isRestricted = AccessControlManager.isRatingRestricted(asset)
        allowTrickModes = if (isRestricted) false else AssetRules.canUseTrickModes(asset, flag)
        allowStartOver = if (isRestricted) false else AssetRules.canStartOver(asset, flag)
        allowTrickPlayPause = if (isRestricted) false else AssetRules.canTimeShift(asset, flag)
        allowRewind = GdprHelper.isAssetAllowed(MediaControl.SeekBackward, asset, flag)
        allowPlayPause = GdprHelper.isAssetAllowed(MediaControl.PlayPause, asset, flag)
        allowFastForward = GdprHelper.isAssetAllowed(MediaControl.SeekForward, asset, flag)
        allowTrickRewind = GdprHelper.isAssetAllowed(MediaControl.SeekBackward, asset, flag)
    }

    /**
     * Does nothing until a player is attached and the initial seek has played. startTimeSeconds is
     * refreshed first because computePlaybackPosition and getCurrentTimestamp both read it.
     */
    fun refreshProgress(forceZero: Boolean) {
        val source = movieSystem
        if (source != null && !waitingForInitialSeekPlay) {
            val player = source as VideoActivity.PlayerBridge
            startTimeSeconds = player.startTimeSeconds()
            playbackPosition = computePlaybackPosition()
            liveEdgeSeconds = getCurrentTimestamp()
            // While an ad is current, the ad UI is updated and the method returns, so no
            // transport, catch-up or time-shift update is sent on that tick.
            if (hasAds()) {
                val ad = currentAdTrack
                val adBreak = adTrackWatchlist
                val adElapsed: Long
                val progressPercentage: Int
                if (ad != null) {
                    adElapsed = playbackPosition - 0L
                    val percentage = adElapsed.toFloat() / 0L * 100
                    progressPercentage = percentage.toInt()
                    // A finished ad is marked completed and the break advances; the early return
                    // skips UI updates until the next tick.
                    if (percentage >= 100) {
                        ad.completed = true
                        advanceToNextTrackBetween(ad, adBreak, false)
                        return
                    }
                } else {
                    adElapsed = 0L
                    progressPercentage = 0
                }
                // With no current ad, the first matching candidate becomes current and the
                // watchlist is rebuilt from it to the end: allAds [A, B, C] with B found gives [B,
                // C].
                if (ad == null) {
                    val position = playbackPosition
                    var found: AdTrack? = null
                    for (candidate in allAds) {
                        if (position < 0L || position > 0L) {
                            continue
                        }
                        found = candidate
                        break
                    }
                    if (found != null) {
                        currentAdTrack = found
                        val ads = allAds
                        val remaining = ArrayList<AdTrack>()
                        remaining.add(found)
                        var index = ads.indexOf(found) + 1
                        if (index < ads.size) {
                            val size = ads.size
                            while (index < size) {
                                remaining.add(ads[index])
                                index++
                            }
                        }
                        adTrackWatchlist = remaining
                    }
                }
                if (ad != null) {
                    val elapsed = adElapsed.toInt()
                    var finalElapseTime = 0L - adElapsed
                    if (finalElapseTime < 0L) {
                        finalElapseTime = 0L
                    }
                    // Under 60 seconds the remaining time goes into the localized label; from 60
                    // up formatElapsedTime gives clock form, so 75 becomes "01:15".
                    val timeRemainingLabel: String = if (finalElapseTime < 60) {
                        AppUtils.formatSafe(
                            AppUtils.getStringRes(StringResources.player_ad_time_remaining_label),
                            "" + finalElapseTime
                        )
                    } else {
                        DateUtils.formatElapsedTime(finalElapseTime)
                    }
                    // One-based position within the break: the second of three ads shows 2 of 3.
                    val currentAdNumber = adBreak.indexOf(ad) + 1
                    val totalAds = adBreak.size
                    val personalizedAds = adProvider?.isPersonalized ?: false
                    val skipMode = adProvider?.adsSkipMode
                    // Skip mode ordinal 1 never allows skipping, ordinal 3 allows it only once the
                    // ad is completed, and any other mode, or no provider, follows
                    // allowFastForward.
                    val canSkip = when (skipMode?.ordinal) {
                        1 -> false
                        3 -> ad.completed
                        else -> allowFastForward
                    }
                    val update = AdsControlsUiUpdate(
                        ad, elapsed, timeRemainingLabel, progressPercentage,
                        currentAdNumber, totalAds, personalizedAds, canSkip
                    )
                    if (trackAdBeacons) {
                        val beacons: List<AdBeacon> = update.currentAd.beacons
                        // Marks at most one beacon per tick, and only when the elapsed time is
                        // exactly 0.
                        if (!beacons.isEmpty()) {
                            for (beacon in beacons) {
                                if (update.elapseTime == 0) {
                                    beacon.tracked = true
                                    break
                                }
                            }
                        }
                    }
                    onTransportAdPosition.value = update
                    return
                }
                // Content position excludes the time spent in ads already played.
                val position = playbackPosition
                var contentPosition = position
                for (adItem in allAds) {
                    if (position < 0L) {
                        break
                    }
                    val adTime = if (position < 0L) position - 0L else 0L
                    contentPosition -= adTime
                }
                currentMediaPosition = contentPosition
            } else {
                currentMediaPosition = playbackPosition
            }
            // Applied after any ad adjustment, so forceZero always wins.
            if (forceZero) {
                currentMediaPosition = 0L
            }
            // During start-over the bar shows position 0 rather than the computed one.
            if (currentState == "STARTING_OVER") {
                publishTransportUpdate(0, liveEdgeSeconds.toInt())
            } else {
                publishTransportUpdate(currentMediaPosition.toInt(), liveEdgeSeconds.toInt())
            }
            // Ordinal 0 reports the content position and ordinal 6 the player's own position;
            // other modes send no catch-up. Catch-up is held back while seeking so it does not
            // overwrite the scrub position; position 41 is sent as 42.
            val ordinal = playoutId.ordinal
            if (ordinal != 0) {
                if (ordinal == 6) {
                    val position = player.positionSeconds()
                    if (currentState != "SEEKING" && currentState != "SEEKING_STOPPED") {
                        onTimeCatchup.value = Pair(position + 1L, totalProgress)
                    }
                    onLiveOffset.value = totalProgress.toInt()
                }
            } else {
                if (currentState != "SEEKING" && currentState != "SEEKING_STOPPED") {
                    onTimeCatchup.value = Pair(currentMediaPosition + 1L, totalProgress)
                }
                onLiveOffset.value = totalProgress.toInt()
            }
            // Time-shift limit check for modes other than NON_LIVE, DOWNLOAD_ONGOING and
            // RECORDING_ONGOING, skipped while paused.
            val mode = playoutId
            if (PlaybackMode.NON_LIVE != mode && PlaybackMode.DOWNLOAD_ONGOING != mode
                && PlaybackMode.RECORDING_ONGOING != mode && pauseStartMillis == 0L) {
                // Example: limit 3600, started 4000 s ago, offset 300000 ms gives a shift of 3700
                // s, which reaches the limit and posts playPauseState. A limit below 1 disables
                // the check.
                val limit = (if (liveOffsetLimitSeconds == -1L) totalProgress else liveOffsetLimitSeconds).toInt()
                val shiftSeconds = TimeUnit.MILLISECONDS.toSeconds(millisSinceStart() - pauseOffsetMillis).toInt()
                if (1 <= limit && shiftSeconds >= limit) {
                    val currentMode = playoutId
                    val isLive = PlaybackMode.LIVE == currentMode || PlaybackMode.LIVE_ADULT_CONTENT == currentMode
                    playPauseState.value = Pair(isLive, timeShiftSeconds())
                }
            }
        }
    }

    /**
     * Uses the synced time cache rather than the device clock: start 1000 s and now 1005500 ms
     * give 5500.
     */
    fun millisSinceStart(): Long {
        val startMillis = TimeUnit.SECONDS.toMillis(startTimeSeconds)
        return TimeSync.getTimeCache().currentMillis() - startMillis
    }

    /**
     * toSeconds truncates, so 5999 ms counts as 5.
     */
    open fun secondsSinceStart(): Int {
        return TimeUnit.MILLISECONDS.toSeconds(millisSinceStart()).toInt()
    }

    /**
     * Ordinals 0 and 6 have no time shift and return -1; others return the pause offset in whole
     * seconds, so 90500 ms gives 90.
     */
    open fun timeShiftSeconds(): Long {
        val ordinal = playoutId.ordinal
        return if (ordinal != 0 && ordinal != 6) TimeUnit.MILLISECONDS.toSeconds(pauseOffsetMillis) else -1
    }

    /**
     * Ordinals 0, 5 and 6 trust the player. Others derive the position from wall-clock time minus
     * start and pause offset, and freeze it while paused by also subtracting the time paused so
     * far.
     */
    fun computePlaybackPosition(): Long {
        val mode = playoutId
        val source = movieSystem
        val playerPosition = if (source != null) (source as VideoActivity.PlayerBridge).positionSeconds() else 0L
        val start = startTimeSeconds
        val pauseStart = pauseStartMillis
        val pauseOffset = pauseOffsetMillis
        when (mode.ordinal) {
            0, 5, 6 -> return playerPosition
        }
        // Without a known start time the position cannot be derived.
        if (start <= 0L) {
            return -1
        }
        val startMillis = TimeUnit.SECONDS.toMillis(start)
        val elapsed = TimeUnit.MILLISECONDS.toSeconds(TimeSync.getTimeCache().currentMillis() - startMillis - pauseOffset)
        if (pauseStart == 0L) {
            return elapsed
        }
        // Example: start 1000 s, now 1100000 ms, offset 20000 gives 80; paused since 1090000 takes
        // off 10 more for 70. Each conversion truncates on its own.
        return elapsed - TimeUnit.MILLISECONDS.toSeconds(TimeSync.getTimeCache().currentMillis() - pauseStart)
    }

    /**
     * Without ads the position is returned unchanged.
     */
    open fun adjustForAds(position: Long): Long {
        if (hasAds()) {
            var adjusted = position
            for (ad in allAds) {
                if (position <= 0L) {
                    break
                }
                adjusted += 0L
            }
            return adjusted
        }
        return position
    }

    /**
     * Ordinals 1 to 5 give seconds elapsed since start, ordinal 6 a share of the player duration,
     * and any other -1, which seekBy treats as having no live edge.
     */
    fun getCurrentTimestamp(): Long {
        return when (playoutId.ordinal) {
            1, 2, 3, 4, 5 -> {
                val start = startTimeSeconds
                TimeSync.getTimeCache().currentSeconds() - start
            }
            6 -> {
                val source = movieSystem
                val duration = if (source != null) (source as VideoActivity.PlayerBridge).durationSeconds() else 0L
                // Multiplying before dividing keeps integer precision: 40 percent of 3600 s gives
                // 1440.
                seekWindowPercent * duration / 100
            }
            else -> -1
        }
    }

    open fun hasAds(): Boolean {
        // Both a provider and at least one ad are needed.
        return adProvider != null && !allAds.isEmpty()
    }

    public override fun onCleared() {
        super.onCleared()
        // Stops the self-reposting ticker so it no longer runs against a cleared view model.
        uiHandler.removeCallbacks(progressTicker)
    }

    /**
     * Ordinals 0, 1 and 2 each need allowTrickPlayPause plus their own flag; null and any other
     * action are refused.
     */
    open fun isActionAllowed(action: MediaControl?): Boolean {
        if (action == null) return false
        return when (action.ordinal) {
            0 -> allowTrickPlayPause && allowPlayPause
            1 -> allowTrickPlayPause && allowTrickRewind
            2 -> allowTrickPlayPause && allowFastForward
            else -> false
        }
    }

    /**
     * Posts only when DorsafenUtils.containsItem matches the current state against the listed
     * states, or on PAUSED in NON_LIVE mode; the scrubbing flag is true only while SEEKING.
     */
    fun publishTransportUpdate(pos: Int, duration: Int) {
        if (DorsafenUtils.containsItem(currentState, "PLAYING", "STARTING_OVER", "SEEKING", "LIVE_ADULT_CONTENT")
            || DorsafenUtils.containsItem(currentState, "PAUSED") && PlaybackMode.NON_LIVE == playoutId) {
            onTransportUiState.value = TransportControlsUiUpdate(pos, duration, currentState == "SEEKING")
        }
    }

    /**
     * Shows the mapped local error as an alert and reports its error code as a playout event.
     */
    fun showPlayError(errorType: ErrorMapper.GenericErrorType?) {
        val message = ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, errorType)
        val title = AppUtils.getStringRes(StringIds.error_title_play_trick_modes)

        val body = AppUtils.formatWithArgs(message, StringIds::class.java, null, false)
        val button = StringIds.common_button_ok

        onError.value = AlertMessage(title, body, button)
        sendPlayoutEvent(message.errorCode)
    }

    /**
     * Moves to the ad after track in watchlist. If track is not in the list, indexOf gives -1, so
     * the first entry is chosen.
     */
    fun advanceToNextTrackBetween(track: AdTrack?, watchlist: List<AdTrack>?, resetOnEnd: Boolean) {
        var nextTrack: AdTrack? = null
        if (watchlist != null && watchlist.isNotEmpty()) {
            val location = watchlist.indexOf(track) + 1
            if (location < watchlist.size) {
                nextTrack = watchlist[location]
            }
        }
        if (nextTrack != null) {
            currentAdTrack = nextTrack
            seekProgressState.postValue(0)
        } else {
            currentAdTrack = null
            adTrackWatchlist.clear()
            val lastSeek = lastPlayState
            if (lastSeek != null) {
                onTransportSeekEnd.postValue(lastSeek)
                lastPlayState = null
            } else if (resetOnEnd) {
                seekProgressState.postValue(0)
            }
        }
    }

    /**
     * Reports the event as live only for LIVE and LIVE_ADULT_CONTENT.
     */
    open fun sendPlayoutEvent(action: String?) {
        val mode = playoutId
        super.trackAnalyticsEvent(
            action,
            AppSection.Playout,
            asset,
            channel,
            sourceType,
            PlaybackMode.LIVE_ADULT_CONTENT == mode || PlaybackMode.LIVE == mode
        )
    }

    /**
     * Example: at position 100 with an earlier target of 130, pressing +30 gives 130, which does
     * not pass 130, so it continues to 160.
     */
    fun seekBy(increment: Int) {
        var target = currentMediaPosition.toInt() + increment
        if (requestedSeekTarget != -1
            && (increment < 0 && target >= requestedSeekTarget || (increment > 0 && target <= requestedSeekTarget))) {
            target = requestedSeekTarget + increment
        }
        requestedSeekTarget = target

        // Each clamp, to 0, to the live edge or to totalProgress, also signals onTransportSeek.
        target = if (target < 0) {
            onTransportSeek.value = true
            0
        } else if (getCurrentTimestamp() != -1L && requestedSeekTarget > liveEdgeSeconds) {
            onTransportSeek.value = true
            liveEdgeSeconds.toInt()
        } else if (requestedSeekTarget > totalProgress) {
            onTransportSeek.value = true
            totalProgress.toInt()
        } else {
            requestedSeekTarget
        }
        requestedSeekTarget = target
        abs(increment)

        seekTo(requestedSeekTarget)
    }

    /**
     * The seek is valid when there is no move, a forward move with allowFastForward, or a backward
     * move with allowTrickRewind. Example: pending 100, target 70 without trick rewind is rejected
     * with trickScrubBackward, and appliedSeekPosition becomes -1.
     */
    open fun seekTo(seekPosition: Int) {
        var position = seekPosition
        appliedSeekPosition = position
        val deltaSeconds = position - pendingSeekTarget
        val isTimeValid = !(deltaSeconds != 0
                && (deltaSeconds <= 0 || !allowFastForward)
                && (deltaSeconds >= 0 || !allowTrickRewind))

        val current = asset
        // Live pay-per-view always lands at totalProgress whatever was requested.
        if (current != null && current.isLivePPV()) {
            position = totalProgress.toInt()
        }
        appliedSeekPosition = position
        if (!isTimeValid) {
            if (deltaSeconds > 0)
                showPlayError(ErrorMapper.GenericErrorType.trickScrubForward)
            else
                showPlayError(ErrorMapper.GenericErrorType.trickScrubBackward)
            appliedSeekPosition = -1
        } else {
            publishTransportUpdate(position, liveEdgeSeconds.toInt())
        }
        val playerSeekTime = appliedSeekPosition
        // Live time is read fresh from the synced clock instead of liveEdgeSeconds from the last
        // tick.
        val liveTime = (TimeSync.getTimeCache().currentSeconds() - startTimeSeconds).toInt()
        val totalTime = totalProgress.toInt()
        val mode = playoutId
        val isLivePlayback = PlaybackMode.NON_LIVE != mode && PlaybackMode.DOWNLOAD_ONGOING != mode
        val seekEnd = SeekEnd(isTimeValid, playerSeekTime, liveTime, totalTime, isLivePlayback)

        // Both targets are captured before pendingSeekTarget is reset below.
        val adjustedPendingSeekTarget = adjustForAds(pendingSeekTarget.toLong())
        val adjustedRequestedSeekTarget = adjustForAds(appliedSeekPosition.toLong())
        pendingSeekTarget = -1
        if (hasAds()) {
            val ads = allAds
            val currentAdBreakWatchlist = ArrayList<AdTrack>()
            // Seeking backwards collects the ads that have to be played again.
            if (adjustedPendingSeekTarget > adjustedRequestedSeekTarget) {
                for (ad in ads) {
                    if (1L + adjustedPendingSeekTarget > 0L || adjustedRequestedSeekTarget < 0L) {
                        continue
                    }
                    currentAdBreakWatchlist.add(ad)
                }
            }
            if (!currentAdBreakWatchlist.isEmpty()) {
                adTrackWatchlist = currentAdBreakWatchlist
                currentAdTrack = currentAdBreakWatchlist[0]
                lastPlayState = seekEnd
                seekProgressState.value = currentAdTrack?.let { 0 }
                return
            }
        }
        onTransportSeekEnd.value = seekEnd
    }

    /**
     * After a seek, sets the offset so computePlaybackPosition returns the applied position: start
     * 1000, position 300 and now 1500000 ms give an offset of 200000, and (1500000 - 1000000 -
     * 200000) / 1000 is 300.
     */
    fun updatePauseOffset() {
        if (appliedSeekPosition != -1) {
            pauseOffsetMillis = if (PlaybackMode.LIVE == playoutId) {
                0L
            } else {
                TimeSync.getTimeCache().currentMillis() - TimeUnit.SECONDS.toMillis(
                    startTimeSeconds + appliedSeekPosition
                )
            }
            pauseStartMillis = 0L
            appliedSeekPosition = -1
        } else if (pauseStartMillis != 0L) {
            val pausedFor = TimeSync.getTimeCache().currentMillis() - pauseStartMillis
            pauseOffsetMillis = if (PlaybackMode.LIVE == playoutId) 0L else pauseOffsetMillis + pausedFor
            pauseStartMillis = 0L
        }
    }

    /**
     * Matched states return early; null or unmatched states fall through to onStateUnchanged.
     */
    open fun setPlayerStateInternal(state: String?) {
        previousPlayerState = currentState
        currentState = state
        if (waitingForInitialSeekPlay) {
            waitingForInitialSeekPlay = "PLAYING" != state && "LIVE_ADULT_CONTENT" != state
        }
        if (state != null) {
            when (state) {
                "BUFFERING_STARTED" -> {
                    // Only buffering after an earlier buffering cycle starts the pause clock, so
                    // first-load buffering does not add lag.
                    if (pauseStartMillis == 0L && (SeekState.IN_PROGRESS_SUBSEQUENT == playerState
                                || SeekState.DONE_INITIAL == playerState || SeekState.DONE_SUBSEQUENT == playerState)) {
                        pauseStartMillis = TimeSync.getTimeCache().currentMillis()
                    }
                    playerState =
                        if (SeekState.WAITING == playerState) SeekState.IN_PROGRESS_INITIAL else SeekState.IN_PROGRESS_SUBSEQUENT
                    return
                }
                "BUFFERING_STOPPED" -> {
                    // Only a subsequent buffering spell is folded into the offset, matching the
                    // start condition above.
                    if (pauseStartMillis != 0L && playerState == SeekState.IN_PROGRESS_SUBSEQUENT) {
                        pauseOffsetMillis += TimeSync.getTimeCache().currentMillis() - pauseStartMillis
                        pauseStartMillis = 0
                    }
                    playerState =
                        if (playerState == SeekState.IN_PROGRESS_INITIAL) SeekState.DONE_INITIAL else SeekState.DONE_SUBSEQUENT
                    return
                }
                "STARTING_OVER" -> {
                    // With a known start and an active seek, the offset becomes now minus start,
                    // which puts the derived position at zero; LIVE switches to LIVE_STARTOVER.
                    playerState = SeekState.WAITING
                    pauseStartMillis = TimeSync.getTimeCache().currentMillis()
                    if (startTimeSeconds > 0 && isSeekingActive) {
                        pauseOffsetMillis = TimeSync.getTimeCache().currentMillis() - TimeUnit.SECONDS.toMillis(startTimeSeconds)
                    }
                    if (playoutId == PlaybackMode.LIVE) {
                        playoutId = PlaybackMode.LIVE_STARTOVER
                    }
                    playerState = SeekState.WAITING
                    return
                }
                "LIVE_ADULT_CONTENT" -> {
                    // Drops pending pause and seek bookkeeping.
                    pauseStartMillis = 0L
                    appliedSeekPosition = -1
                    updatePauseOffset()
                    return
                }
                "PAUSED" -> {
                    // A repeated PAUSED keeps the first start time, so the pause length is not cut
                    // short.
                    if ("PAUSED" != previousPlayerState) {
                        pauseStartMillis = TimeSync.getTimeCache().currentMillis()
                    }
                    return
                }
                "LOADING" -> {
                    // Because playerState is set to WAITING first, loading always ends in
                    // IN_PROGRESS_INITIAL.
                    val waiting = SeekState.WAITING
                    playerState = waiting
                    if (pauseStartMillis == 0L && waiting == SeekState.IN_PROGRESS_SUBSEQUENT) {
                        pauseStartMillis = TimeSync.getTimeCache().currentMillis()
                    }
                    playerState =
                        if (SeekState.WAITING == playerState) SeekState.IN_PROGRESS_INITIAL else SeekState.IN_PROGRESS_SUBSEQUENT
                    return
                }
                "PLAYING" -> {
                    // Applies a pending seek offset or closes an open pause.
                    updatePauseOffset()
                    return
                }
            }
        }
        onStateUnchanged()
    }

    /**
     * Hook for subclasses, called for null or unmatched states.
     */
    open fun onStateUnchanged() {}

    /**
     * Ad bar snapshot built by refreshProgress; currentAdNumber is one-based within totalAds.
     */
    data class AdsControlsUiUpdate(
        @JvmField var currentAd: AdTrack,
        @JvmField var elapseTime: Int,
        @JvmField var timeRemainingLabel: String,
        @JvmField var progressPercentage: Int,
        @JvmField var currentAdNumber: Int,
        @JvmField var totalAds: Int,
        @JvmField var personalizedAds: Boolean,
        @JvmField var canSkip: Boolean
    )

    /**
     * elapseTime holds the content position and secondaryElapseTime the live edge, both in
     * seconds.
     */
    data class TransportControlsUiUpdate(
        @JvmField var elapseTime: Int,
        @JvmField var secondaryElapseTime: Int,
        @JvmField var isScrubbing: Boolean = false,
        @JvmField var updateFromScrub: Boolean = false
    )

    /**
     * applySeek is the permission result from seekTo; playerSeekTime is -1 when the seek was
     * refused.
     */
    data class SeekEnd(
        var applySeek: Boolean,
        var playerSeekTime: Int,
        var liveTime: Int,
        var totalTime: Int,
        var isLive: Boolean
    )

    /**
     * btnText holds a string id, not display text.
     */
    data class AlertMessage(
        var title: String,
        var body: String,
        var btnText: Int
    )

    /**
     * Asset and channel details with the content and trick permission flags.
     */
    data class DetailsUpdated(
        @JvmField var asset: Asset?,
        @JvmField var channel: Channel?,
        @JvmField var playbackMode: PlaybackMode,
        @JvmField val isNewStream: Boolean,
        @JvmField var contentPlayPauseAllowed: Boolean,
        @JvmField var contentStartOverAllowed: Boolean,
        @JvmField var contentScrubbingAllowed: Boolean,
        @JvmField var trickStartOverAllowed: Boolean,
        @JvmField var trickPlayPauseAllowed: Boolean,
        @JvmField var trickScrubFFAllowed: Boolean,
        @JvmField var trickScrubRWAllowed: Boolean
    )

    class ProgressUpdate(
        var elapsed: Int,
        var bufferPosition: Int,
        var liveEdge: Int,
        var maxPosition: Int,
        var isLive: Boolean
    )

    /**
     * Value type of onReset; it carries no fields.
     */
    class ResetUpdate
}
