/*
 * Shows and drives a remote-control bar for a session playing on a companion device, either a
 * `Box` or a `Chromecast`. It mirrors the device's playback position, trick-mode permissions,
 * track options and volume, and turns taps and drags into requests on the cast service.
 * bindSession starts a session by resetting state, choosing a PlaybackMode and syncing the
 * position, and updateState then applies each later status result. Between results,
 * ProgressHandler ticks every 500 ms and extrapolates the position from syncTimestamp,
 * playbackOffset and pausedDuration; play, pause, seekTo and syncPosition keep those three values
 * consistent. The seek bar uses a fixed scale of 100,000,000 units for the full durationMs.
 */
package com.calmetra.vodafonetv.components.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.VolumeInfo;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.vodafonetv.components.dialogs.AbstractDialogView;
import com.calmetra.vodafonetv.components.dialogs.AccessibilityAlertDialog;
import com.calmetra.vodafonetv.components.pressed.PressedImageView;
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.service.CastService;

import app.resources.StringResourceIds;
import app.badge.TrackType;
import app.badge.PickerDialogListener;
import app.badge.IntentFactory;
import app.badge.DurationFormatter;
import app.badge.AnalyticsTracker;
import app.badge.RailViewUtils;
import f.l.e.drm.model.TrackSelection;
import f.l.e.drm.model.AccessibilityOption;
import app.modal.adapters.AccessibilityListAdapter;
import app.ui.scroll.CategorySelectionHandler;
import app.analytics2.ContentType2;
import app.analytics2.AnalyticsEvent;
import app.result.cast.CastSessionResult;
import app.access.CompanionManager;
import app.access.ErrorMapper;
import app.access.TimeSync;
import app.model2.ErrorHolder;
import app.model2.ArtworkSet;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.MediaControl;
import app.content.options.TrackOptionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemoteBarView extends RelativeLayout
{
    /**
     * The modes in which this remote bar may operate
     */
    public enum PlaybackMode
    {
        /**
         * Not tied to the wall clock. bindSession picks this by default, and keeps it for any
         * asset that is not a program airing now.
         */
        CATCHUP,
        /**
         * Follows the live edge of a program airing now. bindSession enters it for a restricted
         * airing program, and seekTo enters it when the target reaches the live edge.
         */
        LIVE,
        /**
         * An airing program played behind its live edge. Pause, start over and seeking before the
         * live edge all move LIVE into this mode.
         */
        LIVE_CATCHUP;
    }

    /**
     * Every command goes through this service, and each call site casts it to
     * CastService.CastServiceHandler, so the object passed to the constructor must be of that
     * type. Runnables and the progress tick check it for null before use.
     */
    public final CategorySelectionHandler castService;
    /**
     * Host for the accessibility picker. It is shown and faded around activeDialog, and stays GONE
     * while no dialog is open.
     */
    public final RelativeLayout dialogContainer;
    public CompanionDevice device;
    /**
     * Copied from each bound session. APPLICATION_CONTENT makes updateInfo show placeholder texts
     * and makes updateState disable the accessibility buttons.
     */
    public CompanionManager.ContentType2 sourceType;
    /**
     * Created without a looper argument, so it posts to the thread that built the view. It carries
     * the keep-alive, reconnect and volume auto-hide runnables, and reset removes the first two.
     */
    public final Handler handler;
    public final View rootView;
    /**
     * bindSession sets its max to 100,000,000, so progress maps to milliseconds as progress *
     * durationMs / 100,000,000. For a durationMs of 3,600,000, a progress of 50,000,000 is
     * 1,800,000 ms.
     */
    public final SeekBar progressSeekBar;
    public final TextView programNameView;
    public final TextView nowPlayingView;
    public final TextView seasonEpisodeView;
    public final PressedImageView audioDescriptionButton;
    public final PressedImageView subtitleButton;
    public final PressedImageView languageButton;
    public final TextView elapsedTimeView;
    /**
     * Copy of the elapsed time that updateFloatingTimePosition keeps centred over the seek bar
     * thumb, clamped to the bar's ends.
     */
    public final TextView floatingElapsedTimeView;
    public final TextView totalDurationView;
    public final PressedImageView startOverButton;
    public final PressedImageView playPauseButton;
    public final PressedImageView expandContractButton;
    public final PressedImageView disconnectButton;
    public final RelativeLayout mainLayout;
    public final View expandContractOverlay;
    public final RelativeLayout miniSeekBarArea;
    public final RelativeLayout buttonsArea;
    public final RelativeLayout topArea;
    public final RelativeLayout piArea;
    public final LinearLayout accessibilityButtonsArea;
    public final RelativeLayout floatingTimeArea;
    public final ProgressBar loadingBar;
    public final SeekBar volumeSeekBar;
    public final PressedImageView volumeButton;
    /**
     * Drives the 500 ms position tick. bindSession starts it, and reset cancels it.
     */
    public final ProgressHandler progressHandler;

    /** Start time of the current program, in milliseconds */
    public long programStartTime = -1L;
    /** Full duration, in milliseconds */
    public long durationMs = -1L;
    /**
     * Live edge in seek bar units, or -1 when no live edge is known. While the user drags, the
     * seek listener stops the thumb from passing it, and -1 lifts that limit.
     */
    public int secondaryProgress = -1;
    /**
     * Chosen again by bindSession for each session. Pause, start over, seekTo and syncPosition
     * read and change it.
     */
    public PlaybackMode playbackMode = PlaybackMode.CATCHUP;
    /** Timestamp at the moment the current position was received from the cast device */
    public long syncTimestamp;
    /** Playback position at the moment the current position was received from the cast device */
    public long playbackOffset;
    /** Total number of milliseconds in the paused state */
    public long pausedDuration;
    /** Timestamp when playback was paused (and not resumed) */
    public long pauseStartTime;

    /**
     * The open accessibility dialog, or null. dismissDialog clears it only when its fade-out
     * animation ends or is cancelled.
     */
    public AbstractDialogView activeDialog;
    /**
     * Device playback state from the last bound session. setBarMode and showVolumeControls use it
     * to show or leave the loading state, and updateState skips button updates while it is
     * LOADING.
     */
    public CompanionManager.PlaybackState2 castState;
    /** Channel list received from CS */
    public List<Channel> channelList;
    /**
     * Asset being played. It is null after reset or for application content, and most checks pass
     * it through TrackOptionUtils.isDummyAsset before reading its data.
     */
    public Asset currentAsset;
    /**
     * True while the last result carried volume information. It decides whether the volume button
     * appears when the bar is expanded.
     */
    public boolean hasVolume;

    /**
     * Channel of the current session. It is cleared for dummy assets and passed to analytics with
     * each tracked action.
     */
    public Channel currentChannel;
    /** Source asset list received from CS */
    public List<? extends Asset> assetList;
    /**
     * Related assets for the continue-playback dialog. bindSession sets this to null for any asset
     * that is not a VodAsset or DownloadVod.
     */
    public List<? extends Asset> relatedAssets;
    /** Name of the current application */
    public String applicationName;

    /** Track selection received from the cast device */
    public TrackSelection audioOption;
    /** Track selection received from the cast device */
    public TrackSelection ccOption = null;
    /** Track selection received from the cast device */
    public TrackSelection secondaryCcOption = null;
    /** Track selection received from the cast device */
    public TrackSelection accessibilityOption;
    /** Track selection received from the cast device */
    public TrackSelection languageOption;
    /** Track selection received from the cast device */
    public TrackSelection subtitleOption;
    /**
     * Language remembered from the last picked or reported accessibility option. updateState uses
     * it to restore a selection when the device reports none.
     */
    public String optionLabel = null;

    /** Indicates if the current asset allows pause / play */
    public boolean canPlayPause;
    /** Indicates if the current asset allows scrub backwards */
    public boolean canScrubBackward;
    /** Indicates if the current asset allows seek forward */
    public boolean canSeekForward;
    /** Indicates if the current asset allows seek backwards */
    public boolean canSeekBackward;
    /** Indicates if the play / pause button is clickable */
    public boolean canPause;
    /** Indicates if the start over button is clickable */
    public boolean canStartOver;
    /** Indicates if the scrub bar is enabled */
    public boolean canSeek;

    /** Indicates if the current playback state is paused */
    public boolean isPaused = true;
    /** Indicates if the bar is currently expanded */
    public boolean isExpanded = false;
    /** Indicates if the user is currently seeking the bar */
    public boolean isSeekingUser = false;
    /** Indicates if the user is currently dragging the volume bar */
    public boolean isVolumeTracking = false;

    /** Current height of this bar */
    public int barHeight = 0;
    /**
     * Indicates if it's currently waiting for a {@link #reconnectRunnable} to be fired.
     * While this is true, no further reconnect requests should be scheduled
     */
    public boolean reconnectPending = false;

    /**
     * Runs a status request and then re-posts itself through scheduleKeepAlive. A `Chromecast`
     * session is therefore polled every 10 s until reset removes the callback.
     */
    public final Runnable keepAliveRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (castService != null)
            {
                // Marks a request in flight, so the progress tick does not queue a reconnect on
                // top of it. updateState clears the flag when the next result arrives.
                reconnectPending = true;
                ((CastService.CastServiceHandler) castService).startCastRequest();
                scheduleKeepAlive();
            }
        }
    };
    /**
     * One-shot status request. ProgressHandler posts it one second after the extrapolated position
     * passes the end of a program in live state.
     */
    public final Runnable reconnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (castService != null)
            {
                reconnectPending = true;
                ((CastService.CastServiceHandler) castService).startCastRequest();
            }
        }
    };

    /**
     * Turns seek bar drags into seek requests. The drag itself only moves labels; seekTo runs once
     * the drag ends and the direction is allowed.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        /** Position (in milliseconds) when the user started dragging */
        public int startPosition = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (isSeekingUser)
            {
                // While dragging, the thumb may not pass the live edge. Example: with the edge at
                // 40,000,000, a drag to 45,000,000 snaps back to 40,000,000, and that setProgress
                // call re-enters this method with an allowed value.
                if (secondaryProgress == -1 || progress <= secondaryProgress)
                {
                    // Converts thumb units to milliseconds for the labels. Example: 25,000,000 of
                    // a 3,600,000 ms asset shows 900,000 ms.
                    setElapsedTime((int) ((float)progress * durationMs / 100000000));
                }
                else
                {
                    seekBar.setProgress(secondaryProgress);
                }
            }
            // Runs for every change, including the programmatic ones from setBarProgress, so the
            // floating label follows the thumb even when no one is dragging.
            updateFloatingTimePosition();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            isSeekingUser = true;
            // Start of the drag in milliseconds. It is used to tell a forward scrub from a
            // backward one when the drag ends.
            startPosition = (int) ((float)seekBar.getProgress() * durationMs / 100000000);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            int position = (int) ((float)seekBar.getProgress() * durationMs / 100000000);
            // A backward drag is refused with an error dialog when canScrubBackward is false, and
            // a forward one when canSeekForward is false. Any other drag, including one that ends
            // where it started, goes on to seekTo.
            if (startPosition > position && !canScrubBackward)
            {
                final ErrorHolder errorHolder =
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.trickScrubBackward);
                ((CastService.CastServiceHandler) castService).showSingleButtonDialog(
                    AppUtils.getStringRes(R.string.error_title_play_trick_modes),
                    AppUtils.formatWithArgs(errorHolder, StringResourceIds.class, null, false),
                    R.string.common_button_ok, errorHolder.errorCode);
                // Ends the drag state, so the progress tick may move the bar again.
                isSeekingUser = false;
            }
            else if (startPosition < position && !canSeekForward)
            {
                final ErrorHolder errorHolder =
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.trickScrubForward);
                ((CastService.CastServiceHandler) castService).showSingleButtonDialog(
                    AppUtils.getStringRes(R.string.error_title_play_trick_modes),
                    AppUtils.formatWithArgs(errorHolder, StringResourceIds.class, null, false),
                    R.string.common_button_ok, errorHolder.errorCode);
                isSeekingUser = false;
            }
            else
            {
                seekTo(startPosition, position);
            }
        }
    };

    /**
     * Sends volume changes to the device while the user drags the volume slider. It throttles
     * small moves and always sends the final level on release.
     */
    public final SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener()
    {
        /** Last volume level sent to the cast device */
        public int lastProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (fromUser)
            {
                // ignore small changes
                if (progress < (lastProgress + 5) && progress > (lastProgress - 5))
                {
                    // A small move still updates the mute icon but sends nothing, so only a change
                    // of 5 or more from lastProgress reaches the device. Starting from 40, a drag
                    // to 44 is ignored, while 45 is sent and becomes the new reference.
                    setMute(progress == 0);
                    return;
                }
                lastProgress = progress;
                ((CastService.CastServiceHandler) castService).setVolumeLevel(seekBar.getProgress() / 100.0);
            }
            // Programmatic changes from updateVolume also land here and refresh the icon. A value
            // of 0 shows the muted icon.
            setMute(progress == 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // While this flag is set, updateVolume ignores device reports and the auto-hide
            // runnable postpones itself.
            isVolumeTracking = true;
            lastProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            isVolumeTracking = false;
            ((CastService.CastServiceHandler) castService).setVolumeLevel(seekBar.getProgress() / 100.0);
        }
    };

    /**
     * A single listener serves every bar button and dispatches on the view id. The trick and
     * accessibility cases check permissions before sending anything.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.iv_volume:
                    // Toggles the slider: it is shown when currently GONE and hidden otherwise.
                    showVolumeControls(volumeSeekBar.getVisibility() == View.GONE);
                    break;
                case R.id.v_expand_contract_overlay:
                    if (isExpanded)
                        setBarExpandedOrCollapsed(false);
                    else
                        setBarExpandedOrCollapsed(true);
                    break;
                case R.id.iv_disconnect:
                    ((CastService.CastServiceHandler) castService).showContinuePlaybackDialog(assetList, channelList, relatedAssets);
                    break;
                case R.id.iv_start_over:
                    if (canSeekBackward)
                    {
                        ((CastService.CastServiceHandler) castService).startOverRequest();
                        // Local state jumps to the start without waiting for the device. The
                        // offset and the bar go to 0, the sync clock restarts and the pause
                        // bookkeeping is cleared, so the next tick counts forward from 0.
                        playbackOffset = 0;
                        setBarProgress(0);
                        syncTimestamp = TimeSync.getTimeCache().currentMillis();
                        pauseStartTime = 0;
                        pausedDuration = 0;
                        // A live program restarted from its beginning is no longer at the live
                        // edge.
                        if (playbackMode.equals(PlaybackMode.LIVE))
                            playbackMode = PlaybackMode.LIVE_CATCHUP;
                        // Permissions depend on whether the mode is LIVE, so they are recomputed
                        // after the mode change.
                        updateAllowedActions(currentAsset);
                        sendAction(AnalyticsEvent.REMOTE_BAR_START_OVER);
                    }
                    else
                    {
                        final ErrorHolder errorHolder =
                            ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.trickStartOver);
                        ((CastService.CastServiceHandler) castService).showSingleButtonDialog(
                            AppUtils.getStringRes(R.string.error_title_play_trick_modes),
                            AppUtils.formatWithArgs(errorHolder, StringResourceIds.class, null, false),
                            R.string.common_button_ok, errorHolder.errorCode);
                    }
                    break;
                case R.id.iv_play_pause:
                    // A refused play or pause shows the same kind of error dialog as refused
                    // scrubbing. isPaused decides which request is sent.
                    if (canPlayPause)
                    {
                        if (isPaused)
                        {
                            play(true);
                        }
                        else
                        {
                            pause(true);
                        }
                    }
                    else
                    {
                        final ErrorHolder errorHolder =
                            ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.trickPlayPause);
                        ((CastService.CastServiceHandler) castService).showSingleButtonDialog(
                            AppUtils.getStringRes(R.string.error_title_play_trick_modes),
                            AppUtils.formatWithArgs(errorHolder, StringResourceIds.class, null, false),
                            R.string.common_button_ok, errorHolder.errorCode);
                    }
                    break;
                case R.id.iv_language:
                case R.id.iv_subtitle:
                case R.id.iv_audiodescription:
                    // if there is already a dialog open, close it
                    if (activeDialog != null)
                    {
                        // Any accessibility tap while a dialog is open only closes it. Tapping the
                        // same button twice therefore toggles its picker.
                        dismissDialog();
                        return;
                    }
                    final TrackType type = DorsafenUtils.getAccessibilityTrackFromId(view.getId());
                    // A view id without a track type opens nothing.
                    if (type == null)
                        return;
                    final Pair<List<TrackSelection>, AccessibilityOption> dataDef = getAccessibilityOptions(type);
                    final List<TrackSelection> dialogData = dataDef.first;
                    final AccessibilityOption dialogDataDefault = dataDef.second;
                    // An empty option list opens no dialog. getAccessibilityOptions returns an
                    // empty list for track type ordinals other than 0, 1 and 2, and for missing
                    // options.
                    if (dialogData != null && !dialogData.isEmpty())
                    {
                        final PickerDialogListener listener =
                            new PickerDialogListener()
                            {
                                @Override
                                public void onItemSelected(final AccessibilityOption accessibilityOption)
                                {
                                    // A picked option goes to the static sender, which issues the
                                    // matching device request.
                                    onAccessibilityOptionSelected(RemoteBarView.this, type, accessibilityOption);
                                }

                                @Override
                                public void onDismiss()
                                {
                                    dismissDialog();
                                }
                            };
                        activeDialog =
                                new AccessibilityAlertDialog(getContext(), type, dialogData, dialogDataDefault, listener);
                        dialogContainer.addView(activeDialog);
                        // The container is made GONE, raised above its siblings and then passed to
                        // fadeView with true. dismissDialog calls the same helper with false and
                        // the same 250 ms.
                        dialogContainer.setVisibility(GONE);
                        dialogContainer.bringToFront();
                        DorsafenUtils.fadeView(dialogContainer, 250, true, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the volume slider 2 s after it was shown. While the user is still dragging, each run
     * pushes the deadline back by another 2 s.
     */
    public Runnable autoHideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (isVolumeTracking)
            {
                handler.removeCallbacks(autoHideRunnable);
                handler.postDelayed(autoHideRunnable, 2000);
            }
            else
            {
                showVolumeControls(false);
            }
        }
    };

    /**
     * Constructs a new instance of this bar
     */
    public RemoteBarView(final Context context, final CategorySelectionHandler service, final RelativeLayout dialogContainer)
    {
        super(context);
        this.castService = service;
        this.castState = CompanionManager.PlaybackState2.STOPPED;
        this.dialogContainer = dialogContainer;
        // Created on the constructing thread's looper, as is progressHandler through its own
        // Handler constructor.
        this.handler = new Handler();
        // Inflates into this view, so rootView is this bar and every lookup below finds one of its
        // children.
        this.rootView = RelativeLayout.inflate(getContext(), R.layout.remote_bar_view, this);
        this.playPauseButton = (PressedImageView) rootView.findViewById(R.id.iv_play_pause);
        this.startOverButton = (PressedImageView) rootView.findViewById(R.id.iv_start_over);
        this.progressSeekBar = (SeekBar) rootView.findViewById(R.id.sb_seekbar);
        this.elapsedTimeView = (TextView) rootView.findViewById(R.id.tv_elapsed_time);
        this.floatingElapsedTimeView = (TextView) rootView.findViewById(R.id.tv_elapsed_time_floating);
        // Both time labels show the invalid duration text until a session fills them.
        this.elapsedTimeView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
        this.floatingElapsedTimeView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
        this.progressHandler = new ProgressHandler();
        this.mainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        this.disconnectButton = (PressedImageView) rootView.findViewById(R.id.iv_disconnect);
        this.programNameView = (TextView) rootView.findViewById(R.id.tv_name);
        this.seasonEpisodeView = (TextView) rootView.findViewById(R.id.tv_season_episode);
        this.totalDurationView = (TextView) rootView.findViewById(R.id.tv_total_duration);
        this.expandContractButton = (PressedImageView) rootView.findViewById(R.id.iv_expand_contract);
        this.expandContractOverlay = rootView.findViewById(R.id.v_expand_contract_overlay);
        this.audioDescriptionButton = (PressedImageView) rootView.findViewById(R.id.iv_audiodescription);
        this.subtitleButton = (PressedImageView) rootView.findViewById(R.id.iv_subtitle);
        this.languageButton = (PressedImageView) rootView.findViewById(R.id.iv_language);
        this.accessibilityButtonsArea = (LinearLayout) rootView.findViewById(R.id.ll_accessibility_buttons_area);
        this.buttonsArea = (RelativeLayout) rootView.findViewById(R.id.rl_buttons_area);
        this.topArea = (RelativeLayout) rootView.findViewById(R.id.rl_top_area);
        this.miniSeekBarArea = (RelativeLayout) rootView.findViewById(R.id.rl_mini_pi_seek_bar_area);
        this.floatingTimeArea = (RelativeLayout) rootView.findViewById(R.id.rl_elapsed_time_floating_area);
        this.nowPlayingView = (TextView) rootView.findViewById(R.id.tv_nowPlaying);
        this.loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        this.volumeSeekBar = (SeekBar) rootView.findViewById(R.id.sb_volume);
        this.volumeButton = (PressedImageView) rootView.findViewById(R.id.iv_volume);
        this.piArea = (RelativeLayout) rootView.findViewById(R.id.rl_pi_area);
    }

    /**
     * Sends the option picked in the accessibility dialog to the cast device
     */
    public static void onAccessibilityOptionSelected(final RemoteBarView view, final TrackType type,
                                                     final AccessibilityOption accessibilityOption)
    {
        // A null option sends nothing.
        if (accessibilityOption == null)
            return;

        // A live flag is forwarded with each request. Only LIVE counts here, not LIVE_CATCHUP.
        final boolean isLive = view.playbackMode.equals(PlaybackMode.LIVE);
        final int ordinal = type.ordinal();
        // Ordinal 0 sends an audio description change. It builds a new selection from the current
        // audio tracks and the picked option, and also passes the current accessibility option.
        if (ordinal == 0)
        {
            final TrackSelection selection = new TrackSelection(view.audioOption.tracks, accessibilityOption);
            ((CastService.CastServiceHandler) view.castService).setAudioDescription(selection, view.accessibilityOption, isLive);
        }
        else if (ordinal == 1)
        {
            // Ordinal 1 writes the choice into ccOption before passing it to subtitleOptionChange.
            // When ccOption is null, null is passed.
            if (view.ccOption != null)
                view.ccOption.selected = accessibilityOption;
            ((CastService.CastServiceHandler) view.castService).subtitleOptionChange(view.ccOption, isLive);
        }
        else if (ordinal == 2)
        {
            // Ordinal 2 keeps the picked language in optionLabel, which updateState later uses to
            // restore the accessibility selection. It then sends secondaryCcOption to
            // changeAudioTracks.
            if (!TextUtils.isEmpty(accessibilityOption.language))
                view.optionLabel = accessibilityOption.language;
            if (view.secondaryCcOption != null)
                view.secondaryCcOption.selected = accessibilityOption;
            ((CastService.CastServiceHandler) view.castService).changeAudioTracks(view.secondaryCcOption, isLive);
        }
    }

    /**
     * Checks if the user is currently in a live state.
     */
    public static boolean isLiveState(final RemoteBarView view)
    {
        // True in LIVE once a sync time and a program start are known (neither is -1), or in
        // LIVE_CATCHUP while the asset is live or airing. ProgressHandler uses this to draw the
        // live edge and to decide on reconnects.
        return (view.syncTimestamp != -1 && view.programStartTime != -1 && view.playbackMode.equals(PlaybackMode.LIVE))
            || (view.playbackMode.equals(PlaybackMode.LIVE_CATCHUP) && AssetRules.isLiveOrAiring(view.currentAsset));
    }

    /**
     * Reads the position back from the seek bar in whole seconds, or returns 0 when the duration
     * is unknown. Example: progress 50,000,000 of a 3,600,000 ms asset gives 1,800,000 ms and so
     * 1800 s. Play and pause requests carry this value.
     */
    private int getCurrentPosition()
    {
        if (durationMs != -1 && progressSeekBar != null)
        {
            return (int) ((float)progressSeekBar.getProgress() * durationMs / 100000000 / 1000.0F);
        }
        return 0;
    }

    /**
     * Switches between the expanded and collapsed layouts. It always hides the volume slider first
     * and restores the programme info and seek bar that the slider may have hidden, and it cancels
     * a pending auto-hide.
     */
    private void setBarExpandedOrCollapsed(boolean willToExpand)
    {
        handler.removeCallbacks(autoHideRunnable);
        volumeSeekBar.setVisibility(View.GONE);
        piArea.setVisibility(View.VISIBLE);
        progressSeekBar.setVisibility(View.VISIBLE);
        if (willToExpand)
        {
            isExpanded = true;

            // The expanded height depends on the device type: one dimension for a `Box`, another
            // for every other device.
            if (device instanceof Box)
                barHeight = (int) (getResources().getDimension(R.dimen.remote_bar_general_height_expanded_swoosh));
            else
                barHeight = (int) (getResources().getDimension(R.dimen.remote_bar_general_height_expanded_cast));

            accessibilityButtonsArea.setVisibility(View.VISIBLE);
            volumeButton.setVisibility(hasVolume ? View.VISIBLE : View.GONE);
            disconnectButton.setVisibility(View.VISIBLE);
            expandContractButton.setImageDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.ic_arrow_down));
            floatingTimeArea.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
            // Phones move the seek bar, buttons and top area by changing margins. Tablets keep one
            // layout and only toggle visibility.
            if (!DorsafenUtils.isTablet())
            {
                startOverButton.setVisibility(View.VISIBLE);

                RailViewUtils.setLeftMargin(miniSeekBarArea, 0);
                RailViewUtils.setBottomMargin(miniSeekBarArea, (int) (getResources()
                    .getDimension(R.dimen.remote_bar_expanded_mini_pi_seek_bar_margin_bottom)));
                RailViewUtils.setBottomMargin(buttonsArea, (int) (getResources()
                    .getDimension(R.dimen.remote_bar_buttons_margin_button_expanded)));
                RailViewUtils.setLeftMargin(topArea, 0);
            }
        }
        else
        {
            isExpanded = false;
            barHeight = (int) (getResources().getDimension(R.dimen.remote_bar_general_height_collapsed));
            accessibilityButtonsArea.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);
            disconnectButton.setVisibility(View.GONE);
            expandContractButton.setImageDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.ic_arrow_up));
            floatingTimeArea.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.VISIBLE);
            if (!DorsafenUtils.isTablet())
            {
                startOverButton.setVisibility(View.GONE);

                RailViewUtils.setLeftMargin(miniSeekBarArea, (int) (getResources()
                    .getDimension(R.dimen.remote_bar_collapsed_margin_left_extra)));
                RailViewUtils.setBottomMargin(miniSeekBarArea, 0);
                RailViewUtils.setBottomMargin(buttonsArea, (int) (getResources()
                    .getDimension(R.dimen.remote_bar_buttons_margin_button_collapsed)));
                RailViewUtils.setLeftMargin(topArea, (int) (getResources()
                    .getDimension(R.dimen.remote_bar_collapsed_margin_left_extra)));
            }
            else
            {
                // Tablets keep start over visible when collapsed, while phones hide it.
                startOverButton.setVisibility(View.VISIBLE);
            }
        }
        // The layout height is set directly from barHeight. The cast service then gets the same
        // height and expanded state, so its touch intercept matches the bar.
        mainLayout.getLayoutParams().height = barHeight;

        updateFloatingTimePosition();

        ((CastService.CastServiceHandler) castService).hideTouchIntercept(barHeight, isExpanded);
    }

    /**
     * Handles visibility changes on controls based on the current cast state
     *
     * @param state
     */
    private void setBarMode(final CompanionManager.PlaybackState2 state)
    {
        // State changes are held back while the volume slider is showing. showVolumeControls calls
        // this again with the current castState once the slider is hidden.
        if (volumeSeekBar.getVisibility() == View.VISIBLE)
            return;

        final int ordinal = state.ordinal();
        // Ordinal 1 is shown as loading. The bar collapses, the spinner shows, all controls are
        // disabled, and the play and expand buttons become invisible (start over too on tablets).
        if (ordinal == 1)
        {
            setBarExpandedOrCollapsed(false);
            loadingBar.setVisibility(View.VISIBLE);
            disableControls();
            playPauseButton.setVisibility(INVISIBLE);
            expandContractButton.setVisibility(INVISIBLE);
            if (DorsafenUtils.isTablet())
                startOverButton.setVisibility(INVISIBLE);
        }
        else if (ordinal == 2)
        {
            loadingBar.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.VISIBLE);
            expandContractButton.setVisibility(View.VISIBLE);
            if (DorsafenUtils.isTablet())
            {
                startOverButton.setVisibility(View.VISIBLE);
            }
            updateButtonsState();
        }
    }

    /**
     * Turns the seek bar and the five trick and accessibility buttons on or off together.
     * bindSession turns them off for application content.
     */
    private void setEnabledButtons(boolean enable)
    {
        progressSeekBar.setEnabled(enable);
        playPauseButton.setEnabledAnimated(enable, true);
        startOverButton.setEnabledAnimated(enable, true);
        audioDescriptionButton.setEnabledAnimated(enable, true);
        subtitleButton.setEnabledAnimated(enable, true);
        languageButton.setEnabledAnimated(enable, true);
    }

    /**
     * Detaching these listeners means the trick and accessibility controls do nothing when tapped.
     * The volume, expand and disconnect listeners set in onAttachedToWindow are left in place.
     */
    private void setEnabledListeners(boolean enable)
    {
        if (!enable)
        {
            progressSeekBar.setOnSeekBarChangeListener(null);
            startOverButton.setOnClickListener(null);
            playPauseButton.setOnClickListener(null);
            languageButton.setOnClickListener(null);
            subtitleButton.setOnClickListener(null);
            audioDescriptionButton.setOnClickListener(null);
        }
        else
        {
            progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
            startOverButton.setOnClickListener(buttonClickListener);
            playPauseButton.setOnClickListener(buttonClickListener);
            languageButton.setOnClickListener(buttonClickListener);
            subtitleButton.setOnClickListener(buttonClickListener);
            audioDescriptionButton.setOnClickListener(buttonClickListener);
        }
    }

    private void setMute(boolean mute)
    {
        if (mute)
            volumeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mutedicon));
        else
            volumeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_volumeicon));
    }

    /**
     * Fills the title, total duration and season/episode labels. It also sets durationMs, which
     * every progress conversion in this class divides or multiplies by.
     */
    private void setProgrammeInfo(Asset asset)
    {
        programNameView.setText(IntentFactory.getDisplayTitle(asset));
        final String durationText;
        final CharSequence seasonEpisode;
        if (TrackOptionUtils.isDummyAsset(asset))
        {
            durationText = AppUtils.getStringRes(R.string.player_invalid_duration);
            // -1 marks an unknown duration. With it, getCurrentPosition returns 0.
            durationMs = -1L;
            seasonEpisode = "";
        }
        else
        {
            // getRealDuration is in seconds. A value of 1800 gives a durationMs of 1,800,000 and a
            // label of "30:00" from formatElapsedTime.
            durationMs = asset.getRealDuration() * 1000;
            durationText = DateUtils.formatElapsedTime(durationMs / 1000L);
            seasonEpisode = AppUtils.getEpisodeLabel(asset);
        }
        totalDurationView.setText(durationText);
        seasonEpisodeView.setText(seasonEpisode);
    }

    /**
     * Switches enabled, focusable and activated together, so a disabled view is also skipped by
     * focus navigation.
     */
    public static void setViewEnabled(View view, boolean enable)
    {
        view.setEnabled(enable);
        view.setFocusable(enable);
        view.setActivated(enable);
    }

    /**
     * Sets the color and enable/disable state of the media buttons depending on
     * the current state.
     *
     * @param asset Asset to be analyzed.
     */
    public final void updateAllowedActions(Asset asset)
    {
        // For a dummy asset the three main permissions are turned off, and the four media-control
        // flags below keep their previous values.
        if (TrackOptionUtils.isDummyAsset(asset))
        {
            this.canSeek = false;
            this.canStartOver = false;
            this.canPause = false;
            return;
        }

        boolean isLive = this.playbackMode.equals(PlaybackMode.LIVE);
        // A `Box` always allows seeking, start over and pause. Other devices ask AssetRules, using
        // the LIVE flag.
        if (device instanceof Box)
        {
            this.canSeek = true;
            this.canStartOver = true;
            this.canPause = true;
        }
        else
        {
            this.canSeek = AssetRules.canTimeShift(asset, isLive);
            this.canStartOver = AssetRules.canStartOver(asset, isLive);
            this.canPause = AssetRules.canUseTrickModes(asset, isLive);
        }

        // The per-control checks. canSeekBackward and canScrubBackward both come from
        // MediaControl.SeekBackward, so they always match.
        this.canSeekBackward = GdprHelper.isAssetAllowed(MediaControl.SeekBackward, asset, isLive);
        this.canPlayPause = GdprHelper.isAssetAllowed(MediaControl.PlayPause, asset, isLive);
        this.canSeekForward = GdprHelper.isAssetAllowed(MediaControl.SeekForward, asset, isLive);
        this.canScrubBackward = GdprHelper.isAssetAllowed(MediaControl.SeekBackward, asset, isLive);
    }

    /**
     * Sets the remote bar progress
     *
     * @param progress playback position in milliseconds
     */
    public final void setBarProgress(long progress)
    {
        // Positions past the end are clamped, so the label and the thumb stop at the duration.
        if (progress > durationMs)
            progress = durationMs;
        setElapsedTime(progress);
        // No asset or a dummy asset pins the thumb at 0, while the label still shows the given
        // time.
        long position = (currentAsset == null || TrackOptionUtils.isDummyAsset(currentAsset)) ? 0L : progress;
        // Milliseconds to thumb units. Example: 1,800,000 of 3,600,000 ms gives 50,000,000.
        int p = (int) ((float)position / durationMs * 100000000);
        progressSeekBar.setProgress(p);
    }

    /**
     * Updates the time text views to the given position (in milliseconds)
     *
     * @param position position to set the view
     */
    public final void setElapsedTime(long position)
    {
        final String durationText;
        // A dummy asset always shows the invalid duration text, whatever the position.
        if (TrackOptionUtils.isDummyAsset(currentAsset))
        {
            durationText = AppUtils.getStringRes(R.string.player_invalid_duration);
        }
        else
        {
            // Hours are shown when the position needs them. Negative positions take the hour
            // choice for 0.
            if (position >= 0)
                durationText =
                    DurationFormatter.formatClock(getContext(), position, TimeUnit.MILLISECONDS,
                        DurationFormatter.hasHours(position, TimeUnit.MILLISECONDS));
            else
                durationText =
                    DurationFormatter.formatClock(getContext(), position, TimeUnit.MILLISECONDS,
                        DurationFormatter.hasHours(0, TimeUnit.MILLISECONDS));
        }
        // When the length of the label text changes, so does its width. The floating label is then
        // re-centred through post instead of at once, so the view can first remeasure the new
        // text.
        CharSequence previousLabel = floatingElapsedTimeView.getText();
        // Update views
        elapsedTimeView.setText(durationText);
        floatingElapsedTimeView.setText(durationText);
        if (previousLabel.length() != durationText.length())
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    updateFloatingTimePosition();
                }
            });
    }

    /**
     * Updates the secondary progress (the live edge) for the given wall clock time
     *
     * @param wallClock time to set the view
     */
    public final void setLiveProgress(long wallClock)
    {
        // Puts the live edge at the time elapsed since the program start. Example: 1,800,000 ms
        // elapsed of a 3,600,000 ms program gives a secondary progress of 50,000,000, half the
        // bar.
        final long elapsedMs = (wallClock - programStartTime);
        secondaryProgress = (int) ((float)elapsedMs / durationMs * 100000000);
        progressSeekBar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * Updates the device, application and programme texts
     */
    public void updateInfo()
    {
        // The heading reads "now playing on" the device, or names a third-party application, for a
        // `Box`. For any other device it reads "casting to".
        CompanionDevice device = this.device;
        if (device != null && nowPlayingView != null)
        {
            if (device instanceof Box)
            {
                if (!TextUtils.isEmpty(applicationName))
                    nowPlayingView.setText(IntentFactory.formatString(
                        AppUtils.getStringRes(R.string.remote_bar_text_third_party_application_on_tv), applicationName));
                else
                    nowPlayingView.setText(IntentFactory.formatString(
                        AppUtils.getStringRes(R.string.remote_bar_text_now_playing_on_tv), this.device.getName()));
            }
            else
            {
                nowPlayingView.setText(IntentFactory.formatString(
                    AppUtils.getStringRes(R.string.remote_bar_text_casting_to), this.device.getName()));
            }
            // Application content has no programme, so placeholders replace the title and times
            // and the floating label and season/episode are hidden. With an asset they are shown
            // again and refilled by setProgrammeInfo.
            if (isApplicationContent())
            {
                programNameView.setText(AppUtils.getStringRes(R.string.common_no_info_available_title));
                seasonEpisodeView.setVisibility(View.GONE);
                totalDurationView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
                elapsedTimeView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
                floatingElapsedTimeView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
                floatingElapsedTimeView.setVisibility(View.GONE);
            }
            else if (currentAsset != null)
            {
                seasonEpisodeView.setVisibility(View.VISIBLE);
                floatingElapsedTimeView.setVisibility(View.VISIBLE);
                setProgrammeInfo(currentAsset);
            }
        }
    }

    public final void dismissDialog()
    {
        // Fades the container out. Only when the animation ends or is cancelled is the dialog
        // removed and activeDialog cleared, so until then activeDialog is still set and another
        // accessibility tap calls this again.
        if (dialogContainer != null && activeDialog != null)
            DorsafenUtils.fadeView(dialogContainer, 250, false, new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(final Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(final Animator animation)
                {
                    dialogContainer.removeView(activeDialog);
                    dialogContainer.setVisibility(GONE);
                    activeDialog = null;
                }

                @Override
                public void onAnimationCancel(final Animator animation)
                {
                    dialogContainer.removeView(activeDialog);
                    dialogContainer.setVisibility(GONE);
                    activeDialog = null;
                }

                @Override
                public void onAnimationRepeat(final Animator animation)
                {

                }
            });
    }

    public String getCurrentApplicationName()
    {
        return applicationName;
    }

    public Asset getCurrentAsset()
    {
        return currentAsset;
    }

    public CompanionManager.PlaybackState2 getCurrentCastState()
    {
        return castState;
    }

    public Channel getCurrentChannel()
    {
        return currentChannel;
    }

    public CompanionDevice getCurrentDevice()
    {
        return device;
    }

    public int getCurrentHeight()
    {
        return barHeight;
    }

    /**
     * Builds the option lists and the preselected option for a picker. The click handler uses it
     * to open a dialog, and updateState uses it to refresh an open one.
     */
    public final Pair<List<TrackSelection>, AccessibilityOption> getAccessibilityOptions(final TrackType trackType)
    {
        AccessibilityOption defaultOption = null;
        final List<TrackSelection> list = new ArrayList<>();
        final int ordinal = trackType.ordinal();
        if (ordinal == 0)
        {
            // The audio description list depends only on whether a primary audio track is present,
            // selected and not disabled.
            final boolean hasPrimaryAudio = !IntentFactory.isNoTrackSelection(audioOption)
                && (audioOption.selected != null && !audioOption.disabled);
            final TrackSelection selection = TrackOptionUtils.buildAudioDescriptionOptions(hasPrimaryAudio);
            list.add(selection);
            defaultOption = selection.selected;
        }
        else if (ordinal == 1)
        {
            // Ordinal 1 lists the language and subtitle options, each only when present. The
            // preselected entry comes from ccOption.
            if (languageOption != null)
                list.add(languageOption);
            if (subtitleOption != null)
                list.add(subtitleOption);
            if (ccOption != null)
                defaultOption = ccOption.selected;
        }
        else if (ordinal == 2)
        {
            // Ordinal 2 lists the accessibility option alone and preselects its current selection.
            final TrackSelection accessibility = accessibilityOption;
            if (accessibility != null)
            {
                defaultOption = accessibility.selected;
                list.add(accessibility);
            }
        }
        return new Pair<>(list, defaultOption);
    }

    /**
     * Indicates if the content being casted is application content
     */
    public boolean isApplicationContent()
    {
        // A null sourceType counts as not application content.
        return CompanionManager.ContentType2.APPLICATION_CONTENT.equals(this.sourceType);
    }

    /**
     * Indicates if the current playback mode is live
     */
    public boolean isLive()
    {
        return PlaybackMode.LIVE.equals(playbackMode);
    }

    /**
     * Disables the trick mode controls and the disconnect / expand / contract buttons
     */
    public void disableControls()
    {
        // Disables the trick controls and the disconnect and expand controls; setBarMode uses this
        // while loading.
        disableTrickModeControls();
        setViewEnabled(this.disconnectButton, false);
        setViewEnabled(this.expandContractOverlay, false);
        setViewEnabled(this.expandContractButton, false);
    }

    /**
     * Disables the scrubBar and the start over and play / pause buttons.
     */
    public final void disableTrickModeControls()
    {
        // The trick buttons lose clickability and show a disabled image, while the seek bar goes
        // through setViewEnabled.
        this.playPauseButton.setClickable(false);
        this.playPauseButton.setImageDisabled(true);
        this.startOverButton.setClickable(false);
        this.startOverButton.setImageDisabled(true);
        setViewEnabled(this.progressSeekBar, false);
    }

    /**
     * Pauses playback and (optionally) sends the corresponding command
     *
     * @param sendCommand
     */
    public final void pause(boolean sendCommand)
    {
        // pauseStartTime marks when the pause began, so play can add its length to pausedDuration
        // and keep the tick's extrapolation right.
        isPaused = true;
        pauseStartTime = TimeSync.getTimeCache().currentMillis();

        playPauseButton.setImageResource(R.drawable.sl_player_play);
        // Pausing leaves the live edge.
        if (playbackMode.equals(PlaybackMode.LIVE))
            playbackMode = PlaybackMode.LIVE_CATCHUP;
        // false mirrors a pause reported by the device without sending it back, and true comes
        // from the user and is also tracked in analytics.
        if (sendCommand)
        {
            ((CastService.CastServiceHandler) castService).pauseCastRequest(getCurrentPosition());
            sendAction(AnalyticsEvent.REMOTE_BAR_PAUSE);
        }
    }

    /**
     * Resumes playback and (optionally) sends the corresponding command
     *
     * @param sendCommand Flag that indicates if the specified command should be sent to CS
     */
    public final void play(boolean sendCommand)
    {
        isPaused = false;
        playPauseButton.setImageResource(R.drawable.sl_player_pause);
        if (sendCommand)
        {
            ((CastService.CastServiceHandler) castService).playCastRequest(getCurrentPosition());
            sendAction(AnalyticsEvent.REMOTE_BAR_PLAY);
        }
        // Adds the length of the pause. Paused at 10,000 and resumed at 14,000 adds 4,000 ms,
        // which the tick subtracts from the elapsed wall time.
        if (pauseStartTime != 0)
        {
            final long now = TimeSync.getTimeCache().currentMillis();
            final long pausedFor = now - pauseStartTime;
            pausedDuration += pausedFor;
            pauseStartTime = 0;
        }
    }

    /**
     * Starts showing a new cast session
     *
     * @param result The cast session state
     */
    public void bindSession(final CastSessionResult result)
    {
        boolean isApplication = CompanionManager.ContentType2.APPLICATION_CONTENT.equals(result.contentType);
        // A session needs a device plus either application content or an asset. Otherwise the call
        // changes nothing and the old session stays bound.
        if (result.device != null && (isApplication || result.asset != null))
        {
            // Clears the previous session before any new value is set, which also leaves isPaused
            // true for the syncPosition call below.
            reset();
            sourceType = result.contentType;
            device = result.device;
            if (device instanceof Box)
            {
                // The disconnect button's icon and size differ between a `Box` and any other
                // device. requestLayout applies the new size.
                disconnectButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_disconnect_big));
                disconnectButton.getLayoutParams().height =
                    (int) getResources().getDimension(R.dimen.remote_bar_default_button_size);
                disconnectButton.getLayoutParams().width =
                    (int) getResources().getDimension(R.dimen.remote_bar_default_button_size);
            }
            else
            {
                disconnectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_cast_connected_white_24dp));
                disconnectButton.getLayoutParams().height =
                    (int) getResources().getDimension(R.dimen.remote_bar_chromecast_disconnect_button_height);
                disconnectButton.getLayoutParams().width =
                    (int) getResources().getDimension(R.dimen.remote_bar_chromecast_disconnect_button_with);
            }
            disconnectButton.requestLayout();
            // Application content turns the trick and accessibility buttons and their listeners
            // off.
            boolean enable = !isApplication;
            setEnabledButtons(enable);
            setEnabledListeners(enable);
            // Sets the fixed scale that every progress conversion in this class assumes.
            progressSeekBar.setMax(100000000);
            progressSeekBar.setSecondaryProgress(0);
            progressSeekBar.setProgress(0);
            syncTimestamp = TimeSync.getTimeCache().currentMillis();
            applicationName = result.label;
            castState = result.playState;
            // Each session starts collapsed. The volume is applied with live false, so a new
            // session never pops up the slider.
            setBarExpandedOrCollapsed(false);
            updateVolume(result.volume, false);
            setBarMode(castState);
            if (!isApplication)
            {
                currentAsset = result.asset;
                // A dummy asset starts at 0, unrestricted and without a channel.
                if (TrackOptionUtils.isDummyAsset(currentAsset))
                {
                    result.position = 0;
                    result.restricted = false;
                    result.channel = null;
                }
                currentChannel = result.channel;
                // For a non-VOD asset the dialog lists hold just the current asset and channel;
                // for VOD they come from the result. When there is no channel, channelList keeps
                // the null set by reset.
                if (!(currentAsset instanceof VodAsset) && !(currentAsset instanceof DownloadVod))
                {
                    assetList = Collections.singletonList(currentAsset);
                    if (currentChannel != null)
                        channelList = Collections.singletonList(currentChannel);
                    relatedAssets = null;
                }
                else
                {
                    assetList = result.assetList;
                    channelList = result.channelList;
                    relatedAssets = result.relatedAssets;
                }
                playbackMode = PlaybackMode.CATCHUP;
                final long now = TimeSync.getTimeCache().currentMillis();
                // Only programs can be live, and their start is stored in milliseconds. An airing
                // restricted program goes LIVE, with the offset set to the time since its start
                // (started 600 s ago gives 600,000 ms). An unrestricted one goes LIVE_CATCHUP.
                if (currentAsset instanceof Program || currentAsset instanceof DownloadProgram)
                {
                    long realStartDate = currentAsset.getRealStartDate();
                    programStartTime = 1000L * realStartDate;
                    if (AssetRules.isAiringNow(realStartDate, currentAsset.duration))
                    {
                        if (result.restricted)
                        {
                            playbackMode = PlaybackMode.LIVE;
                            playbackOffset = now - programStartTime;
                        }
                        else
                        {
                            playbackMode = PlaybackMode.LIVE_CATCHUP;
                        }
                    }
                }
                // The permissions need the final mode, so they are computed after the mode is
                // chosen.
                updateAllowedActions(currentAsset);
                long positionMs = TimeUnit.SECONDS.toMillis(result.position);
                // isPaused is still true from reset, so syncPosition also moves the bar at once.
                syncPosition(positionMs, playbackMode.equals(PlaybackMode.LIVE));
                progressHandler.scheduleTick();
                scheduleKeepAlive();
                // A `Box` in LIVE shows the wall-clock offset; every other case shows the reported
                // position.
                setBarProgress(device instanceof Box && playbackMode.equals(PlaybackMode.LIVE) ? playbackOffset : positionMs);
                if (playbackMode.equals(PlaybackMode.LIVE) || playbackMode.equals(PlaybackMode.LIVE_CATCHUP))
                    setLiveProgress(now);
                // Brings the local state in line with the device's status without sending a
                // command.
                if (!result.castStatus.equals(CastStatusType.PLAY))
                    pause(false);
                else
                    play(false);
            }
            // updateState runs for application content as well, and the labels are filled after
            // it.
            updateState(result);
            updateInfo();
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Every listener is attached here and removed on detach. The detach also resets the
        // session, which stops the tick and pending status requests.
        this.progressSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.volumeSeekBar.setOnSeekBarChangeListener(this.volumeSeekListener);
        this.volumeButton.setOnClickListener(buttonClickListener);
        this.expandContractOverlay.setOnClickListener(buttonClickListener);
        this.disconnectButton.setOnClickListener(buttonClickListener);
        this.startOverButton.setOnClickListener(buttonClickListener);
        this.playPauseButton.setOnClickListener(buttonClickListener);
        this.languageButton.setOnClickListener(buttonClickListener);
        this.subtitleButton.setOnClickListener(buttonClickListener);
        this.audioDescriptionButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        reset();
        this.progressSeekBar.setOnSeekBarChangeListener(null);
        this.volumeSeekBar.setOnSeekBarChangeListener(null);
        this.volumeButton.setOnClickListener(null);
        this.expandContractOverlay.setOnClickListener(null);
        this.disconnectButton.setOnClickListener(null);
        this.startOverButton.setOnClickListener(null);
        this.playPauseButton.setOnClickListener(null);
        this.languageButton.setOnClickListener(null);
        this.subtitleButton.setOnClickListener(null);
        this.audioDescriptionButton.setOnClickListener(null);
    }

    /**
     * Resets the current session state and removes any pending updates
     */
    public void reset()
    {
        // The tick and pending status requests stop first, so none of them runs against cleared
        // fields. The -1 values are sentinels: syncTimestamp -1 keeps isLiveState false in LIVE,
        // secondaryProgress -1 lifts the drag limit, and durationMs -1 marks an unknown duration.
        // Device, playbackMode, programStartTime and the subtitle and cc options are not touched
        // here.
        if (progressHandler != null)
            progressHandler.cancelTick();
        handler.removeCallbacks(keepAliveRunnable);
        handler.removeCallbacks(reconnectRunnable);
        this.syncTimestamp = -1;
        this.secondaryProgress = -1;
        this.durationMs = -1;
        this.castState = CompanionManager.PlaybackState2.STOPPED;
        this.isPaused = true;
        this.pausedDuration = 0;
        this.pauseStartTime = 0;
        this.currentChannel = null;
        this.assetList = null;
        this.channelList = null;
        this.relatedAssets = null;
        this.currentAsset = null;
        this.audioOption = null;
        this.accessibilityOption = null;
        this.languageOption = null;
        this.hasVolume = false;
        this.reconnectPending = false;
        this.applicationName = null;
    }

    /**
     * Schedules a status request while casting to a Chromecast
     */
    public final void scheduleKeepAlive()
    {
        // Only `Chromecast` sessions are polled. Removing the callback first keeps at most one
        // keep-alive pending.
        if (device instanceof Chromecast)
        {
            handler.removeCallbacks(keepAliveRunnable);
            handler.postDelayed(keepAliveRunnable, TimeUnit.SECONDS.toMillis(10));
        }
    }

    public void sendAction(AnalyticsEvent event)
    {
        // Sends an action without explicit positions; trackAction fills the initial position for
        // three action ordinals.
        trackAction(event, null, null);
    }

    public final void trackAction(final AnalyticsEvent action, Long assetInitialPosition, Long assetFinalPosition)
    {
        // With no initial position given, three action ordinals report the current scrub position
        // in seconds, and all others send null. Example: progress 50,000,000 of 3,600,000 ms
        // reports 1800.
        if (assetInitialPosition == null)
        {
            // actions that report the current scrub bar position
            switch (action.ordinal())
            {
                case 50:
                case 51:
                case 52:
                    if (progressSeekBar != null)
                        assetInitialPosition =
                            TimeUnit.MILLISECONDS.toSeconds((int) ((float)progressSeekBar.getProgress() * durationMs / 100000000));
                    break;
                default:
                    break;
            }
        }
        // The content type comes from the asset and whether the mode is LIVE.
        ContentType2 contentType = AnalyticsHelper.contentTypeOf(currentAsset, isLive());
        Asset asset = currentAsset;
        Channel channel = currentChannel;
        AnalyticsActionData data = new AnalyticsActionData();
        data.mAsset = asset;
        data.mChannel = channel;
        data.action = action;
        data.assetInitialPosition = assetInitialPosition;
        data.assetFinalPosition = assetFinalPosition;
        data.contentType = contentType;
        AnalyticsTracker.trackAction(data);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Hiding the bar also closes any accessibility dialog, so none is left open over a hidden
        // bar.
        if (visibility == View.GONE || visibility == View.INVISIBLE)
        {
            dismissDialog();
        }
    }

    /**
     * Keeps the floating elapsed time label above the seek bar thumb
     */
    public final void updateFloatingTimePosition()
    {
        float width = progressSeekBar.getWidth();
        float max = progressSeekBar.getMax();
        int progress = progressSeekBar.getProgress();
        // Centres the label over the thumb and clamps it between the seek bar's left and right
        // edges. It is skipped before layout, when the width is 0. Example: a width of 1000, max
        // 100,000,000, progress 50,000,000 and a label 80 wide give x = 460.
        if (progress >= 0 && width != 0.0F && max != 0.0F)
        {
            float x = progress / max * width - floatingElapsedTimeView.getWidth() / 2.0F;
            if (x <= progressSeekBar.getLeft())
                x = progressSeekBar.getLeft();
            else if (floatingElapsedTimeView.getWidth() + x >= progressSeekBar.getRight())
                x = progressSeekBar.getRight() - floatingElapsedTimeView.getWidth();
            floatingElapsedTimeView.setX(x);
        }
    }

    private void seekTo(int startPosition, int position)
    {
        // Live edge in seconds since the program start.
        final long liveEdge = TimeUnit.MILLISECONDS.toSeconds(TimeSync.getTimeCache().currentMillis() - programStartTime);
        final long assetInitialPosition = TimeUnit.MILLISECONDS.toSeconds(startPosition);
        final long target = position;
        final long assetFinalPosition = TimeUnit.MILLISECONDS.toSeconds(target);
        // Outside live modes, or when the target is before the live edge, a normal seek is sent
        // and LIVE becomes LIVE_CATCHUP. At or past the edge it jumps to live instead. Example: a
        // program started 1200 s ago with a target of 1250 s seeks to live and sets LIVE.
        if ((!playbackMode.equals(PlaybackMode.LIVE_CATCHUP) && !playbackMode.equals(PlaybackMode.LIVE)) ||
            assetFinalPosition < liveEdge)
        {
            if (playbackMode.equals(PlaybackMode.LIVE))
                playbackMode = PlaybackMode.LIVE_CATCHUP;
            ((CastService.CastServiceHandler) castService).seekToRequest((int) TimeUnit.MILLISECONDS.toSeconds(target));
        }
        else
        {
            ((CastService.CastServiceHandler) castService).seekToLiveRequest();
            playbackMode = PlaybackMode.LIVE;
        }

        // Restarts the local clock at the target so the tick continues from it. For a `Box` in a
        // live mode, syncPosition uses the wall-clock offset instead.
        syncPosition(target, playbackMode.equals(PlaybackMode.LIVE));
        isSeekingUser = false;
        updateAllowedActions(currentAsset);
        trackAction(AnalyticsEvent.REMOTE_BAR_SEEK, assetInitialPosition, assetFinalPosition);
    }

    /**
     * Updates the volume controls with the volume reported by the cast device
     */
    public void updateVolume(final VolumeInfo info, boolean live)
    {
        // Without volume information, the volume controls are hidden and hasVolume is cleared.
        if (info == null)
        {
            hasVolume = false;
            volumeSeekBar.setVisibility(View.GONE);
            volumeButton.setVisibility(GONE);
            return;
        }
        double b = volumeSeekBar.getProgress();
        hasVolume = true;
        boolean change = false;
        // While the user drags, the reported volume is ignored so the thumb does not jump under
        // the finger; change stays false.
        if (!isVolumeTracking)
        {
            int volume;
            if (info.isMute)
            {
                volumeSeekBar.setProgress(0);
                volume = 0;
            }
            else
            {
                // The device level is scaled by 100: a currentVolume of 0.35 sets 35.
                volume = (int) (info.currentVolume * 100.0);
                volumeSeekBar.setProgress(volume);
            }
            change = (b != volume);
            setMute(info.isMute);
        }
        // Only live updates that changed the level pop up the slider; bindSession passes false
        // here.
        if (live && change)
            showVolumeControls(true);
    }

    public final void showVolumeControls(boolean showVolume)
    {
        boolean isTablet = DorsafenUtils.isTablet();
        if (showVolume)
        {
            // Showing the slider restarts the 2 s auto-hide countdown.
            handler.removeCallbacks(autoHideRunnable);
            handler.postDelayed(autoHideRunnable, 2000);
            volumeSeekBar.setVisibility(View.VISIBLE);
            volumeButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);
            startOverButton.setVisibility(View.GONE);
            accessibilityButtonsArea.setVisibility(View.GONE);
            // On tablets the slider replaces the programme info, seek bar and floating time.
            // Phones keep the seek bar and info only when expanded.
            if (isTablet)
            {
                piArea.setVisibility(View.GONE);
                progressSeekBar.setVisibility(View.GONE);
                floatingTimeArea.setVisibility(View.GONE);
            }
            else
            {
                playPauseButton.setVisibility(View.GONE);
                if (isExpanded)
                {
                    progressSeekBar.setVisibility(View.VISIBLE);
                    piArea.setVisibility(View.VISIBLE);
                }
                else
                {
                    piArea.setVisibility(View.GONE);
                    progressSeekBar.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            volumeSeekBar.setVisibility(View.GONE);
            // Restores what the slider hid, following the tablet or phone layout and the expanded
            // state.
            if (isTablet)
            {
                playPauseButton.setVisibility(View.VISIBLE);
                startOverButton.setVisibility(View.VISIBLE);
                progressSeekBar.setVisibility(View.VISIBLE);
                piArea.setVisibility(View.VISIBLE);
                if (isExpanded)
                {
                    volumeButton.setVisibility(hasVolume ? View.VISIBLE : View.GONE);
                    accessibilityButtonsArea.setVisibility(View.VISIBLE);
                    floatingTimeArea.setVisibility(View.VISIBLE);
                }
                else
                {
                    volumeButton.setVisibility(View.GONE);
                }
            }
            else
            {
                playPauseButton.setVisibility(View.VISIBLE);
                progressSeekBar.setVisibility(View.VISIBLE);
                piArea.setVisibility(View.VISIBLE);
                if (isExpanded)
                {
                    accessibilityButtonsArea.setVisibility(View.VISIBLE);
                    startOverButton.setVisibility(View.VISIBLE);
                    volumeButton.setVisibility(hasVolume ? View.VISIBLE : View.GONE);
                }
                else
                {
                    volumeButton.setVisibility(View.GONE);
                }
            }
            // Reapplies the cast state that setBarMode held back while the slider was visible.
            setBarMode(castState);
        }
    }

    /**
     * Updates the current view to the given cast session state.
     *
     * @param result The resulting cast session result.
     */
    public void updateState(final CastSessionResult result)
    {
        // A result has arrived, so a new reconnect may be queued again.
        reconnectPending = false;
        // For a dummy asset the position becomes -1 s, which syncPosition receives as -1000 ms.
        if (TrackOptionUtils.isDummyAsset(currentAsset))
        {
            result.restricted = false;
            result.position = -1;
        }

        final int statusOrdinal = result.castStatus.ordinal();
        // Statuses other than ordinals 1 and 2 disable the trick controls. For those two, the
        // local play/pause state is brought in line with PAUSE or PLAY without sending a command.
        if (statusOrdinal != 1 && statusOrdinal != 2)
        {
            disableTrickModeControls();
        }
        else
        {
            if (result.castStatus.equals(CastStatusType.PAUSE) && !isPaused)
                pause(false);
            else if (result.castStatus.equals(CastStatusType.PLAY) && isPaused)
                play(false);
            updateAllowedActions(currentAsset);
            // While LOADING, the buttons are left as setBarMode set them.
            if (!castState.equals(CompanionManager.PlaybackState2.LOADING))
            {
                updateButtonsState();
            }
        }

        // get our latest tracks data
        ArtworkSet options = result.artworkSet;
        // A dummy asset clears every track option and the remembered label. Otherwise the options
        // are copied from the result's artwork set.
        if (TrackOptionUtils.isDummyAsset(currentAsset))
        {
            audioOption = null;
            languageOption = null;
            accessibilityOption = null;
            subtitleOption = null;
            secondaryCcOption = null;
            ccOption = null;
            optionLabel = null;
        }
        else
        {
            audioOption = options.audio;
            languageOption = options.language;
            accessibilityOption = options.accessibility;
            subtitleOption = options.subtitle;
            secondaryCcOption = options.secondaryCc;
            ccOption = options.cc;
            // A reported accessibility language becomes the remembered label.
            if (accessibilityOption != null && accessibilityOption.selected != null
                && !TextUtils.isEmpty(accessibilityOption.selected.language))
            {
                optionLabel = accessibilityOption.selected.language;
            }
            // When audio is selected but accessibility has no selection, one is restored from
            // optionLabel.
            if (audioOption != null && audioOption.selected != null)
            {
                if (accessibilityOption != null && accessibilityOption.selected == null)
                {
                    accessibilityOption.selected = TrackOptionUtils.findOptionFor(accessibilityOption, optionLabel);
                }
            }
        }
        // handle opened dialog
        if (activeDialog instanceof AccessibilityAlertDialog)
        {
            // An open dialog is closed when its track type is no longer available. Otherwise its
            // items and adapter are rebuilt from the new options. getModalType's value is passed
            // to getAccessibilityOptions as the track type.
            final int modalType = activeDialog.getModalType().ordinal();
            final boolean shouldUpdate;
            if (modalType == 0)
                shouldUpdate = IntentFactory.isAudioDescriptionAvailable(accessibilityOption, audioOption);
            else if (modalType == 1)
                shouldUpdate = IntentFactory.isSubtitleAvailable(ccOption);
            else if (modalType == 2)
                shouldUpdate = IntentFactory.isLanguageAvailable(accessibilityOption);
            else
                shouldUpdate = false;
            if (!shouldUpdate)
            {
                dismissDialog();
            }
            else
            {
                final Pair<List<TrackSelection>, AccessibilityOption> dataDef = getAccessibilityOptions(activeDialog.getModalType());
                final List<TrackSelection> dialogOptions = dataDef.first;
                AccessibilityOption optionDef = dataDef.second;
                // With no options left, the dialog is dismissed and the position and volume flag
                // are still synced. It returns before the accessibility buttons are updated.
                if (dialogOptions == null || dialogOptions.isEmpty())
                {
                    dismissDialog();
                    syncPosition(TimeUnit.SECONDS.toMillis(result.position), result.restricted);
                    hasVolume = result.volume != null;
                    return;
                }
                AccessibilityAlertDialog dialog = (AccessibilityAlertDialog) activeDialog;
                dialog.items = dialogOptions;
                AccessibilityListAdapter adapter = dialog.adapter;
                if (adapter != null)
                {
                    adapter.buildOptions(dialogOptions, optionDef);
                    dialog.adapter.notifyDataSetChanged();
                }
            }
        }
        // Application content keeps all three accessibility buttons disabled.
        if (sourceType == CompanionManager.ContentType2.APPLICATION_CONTENT)
        {
            audioDescriptionButton.setEnabledAnimated(false, true);
            languageButton.setEnabledAnimated(false, true);
            subtitleButton.setEnabledAnimated(false, true);
        }
        else
        {
            boolean audioEnabled;
            // A `Box` enables audio description whenever any audio selection exists. Other devices
            // need IntentFactory to report audio description as available.
            if (device instanceof Box)
            {
                audioEnabled = !IntentFactory.isNoTrackSelection(audioOption);
            }
            else
            {
                audioEnabled = IntentFactory.isAudioDescriptionAvailable(accessibilityOption, audioOption);
            }
            audioDescriptionButton.setEnabledAnimated(audioEnabled, true);
            languageButton.setEnabledAnimated(IntentFactory.isLanguageAvailable(accessibilityOption), true);
            subtitleButton.setEnabledAnimated(IntentFactory.isSubtitleAvailable(languageOption), true);
        }

        // handle position
        syncPosition(TimeUnit.SECONDS.toMillis(result.position), result.restricted);

        // The volume flag follows the result, but the slider is only updated through updateVolume.
        hasVolume = result.volume != null;
    }

    /**
     * Updates the progress bar and the time views with the provided playback position.
     * For instance, this method might be called when resuming the cast session to position the
     * progress bar at the current playback state of the cast device.
     *
     * @param position Playback position in milliseconds
     * @param live Flag that indicates if playback is in live mode
     */
    public final void syncPosition(long position, boolean live)
    {
        // Records when the position was known; the tick adds the wall time elapsed since then.
        this.syncTimestamp = TimeSync.getTimeCache().currentMillis();
        // For a `Box` in a live mode with live true, the offset is the wall clock minus the
        // program start, and the given position is ignored.
        if ((playbackMode.equals(PlaybackMode.LIVE) || playbackMode.equals(PlaybackMode.LIVE_CATCHUP)) &&
            live && device instanceof Box)
        {
            playbackOffset = this.syncTimestamp - programStartTime;
        }
        else
        {
            playbackOffset = position;
        }
        // Only a paused bar moves now; a playing one moves on the next tick.
        if (isPaused)
            setBarProgress(playbackOffset);
        // pausedDuration is cleared because the new offset already accounts for earlier pauses.
        this.pausedDuration = 0;
    }

    /**
     * Sets the color and enable/disable state of the media buttons depending on
     * the current state.
     */
    public void updateButtonsState()
    {
        // Clickability follows canStartOver and canPause alone, while the image also greys out
        // when the media-control check denies the action. Such a button stays clickable, and its
        // click shows the error dialog.
        this.startOverButton.setClickable(this.canStartOver);
        this.startOverButton.setImageDisabled(!this.canStartOver || !this.canSeekBackward);
        this.playPauseButton.setClickable(this.canPause);
        this.playPauseButton.setImageDisabled(!this.canPause || !this.canPlayPause);
        setViewEnabled(this.progressSeekBar, this.canSeek);
        setViewEnabled(this.disconnectButton, true);
        setViewEnabled(this.expandContractOverlay, true);
        setViewEnabled(this.expandContractButton, true);
    }

    //region ProgressHandler

    /**
     * Handles progress updates and schedules reconnect actions (when needed)
     */
    public class ProgressHandler extends Handler
    {
        /**
         * The only message this handler uses; cancelTick removes it.
         */
        final static int MSG_WHAT = 101;
        /**
         * Tick period in milliseconds.
         */
        final static long INTERVAL = 500;

        /**
         * Each handleMessage re-posts the message, so one call keeps the loop running until
         * cancelTick.
         */
        void scheduleTick()
        {
            sendEmptyMessageDelayed(MSG_WHAT, INTERVAL);
        }

        void cancelTick()
        {
            removeMessages(MSG_WHAT);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The wall clock read once per tick is used for both the live edge and the position.
            final long now = TimeSync.getTimeCache().currentMillis();
            if (isLiveState(RemoteBarView.this))
            {
                setLiveProgress(now);
            }
            else
            {
                // Outside live state the live edge is cleared, which lifts the drag limit.
                secondaryProgress = -1;
                progressSeekBar.setSecondaryProgress(0);
            }
            if (!isPaused)
            {
                // Extrapolated position. Example: an offset of 600,000, 10,000 ms since the sync
                // and 2,000 ms paused give 608,000.
                final long position = (now - syncTimestamp) - pausedDuration + playbackOffset;
                if (position > durationMs)
                {
                    // Past the end, the bar is pinned at the duration. In live state, with no
                    // request pending, a status request is queued for 1 s later, and
                    // reconnectPending keeps later ticks from queuing another.
                    setBarProgress(durationMs);
                    if (!reconnectPending && isLiveState(RemoteBarView.this) && castService != null)
                    {
                        reconnectPending = true;
                        handler.removeCallbacks(reconnectRunnable);
                        handler.postDelayed(reconnectRunnable, TimeUnit.SECONDS.toMillis(1));
                    }
                }
                else
                {
                    // A drag in progress owns the thumb, so the tick skips it.
                    if (!isSeekingUser)
                        setBarProgress(position);
                }
            }
            // Re-posts itself, so the tick keeps running until cancelTick.
            sendEmptyMessageDelayed(MSG_WHAT, INTERVAL);
        }
    }
    //endregion
}
