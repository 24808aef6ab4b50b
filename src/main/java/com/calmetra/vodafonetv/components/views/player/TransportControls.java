/*
 * Drives the player's transport bar: it inflates the play/pause, start-over and track buttons, a
 * seek bar, title and time labels and a bookmark marker, then keeps them in step with playback.
 * The player pushes data in through setControlState, setDetails, setDuration, setElapsedTime,
 * setHomeBookmark and setAdInfo. User input flows back out through clickListener and seekListener,
 * which cast controlListener to VideoActivity.VideoControlListener and reach its activity and view
 * model. Enabling is layered: setDetails stores permission flags and activation, and setEnabled
 * combines them with controlState. Track buttons open a TrackChooserDialog built from the
 * TrackSelection fields, and refreshTrackChoices rebuilds or dismisses it.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.badge.IntentFactory;
import app.badge.PickerDialogListener;
import app.badge.PlaybackHelper;
import app.badge.TrackType;
import app.access.AccessControlManager;
import app.catchup.time.PlaybackActionRequest;
import app.content.options.TrackOptionUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.AdTrack;
import f.l.e.drm.model.TrackSelection;
import app.modal.adapters.AccessibilityListAdapter;
import app.playback.PlaybackViewModel;
import app.playback.SortComparator;
import app.playback.model.PlaybackMode;
import app.player.zapper.PlaybackSessionManager;
import app.device.chooser.TrackChooserDialog;
import app.ui.scroll.cast.Sentinel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Child listeners are attached in onAttachedToWindow and cleared in onDetachedFromWindow, so the
 * controls react to taps and drags only while this layout is attached.
 */
public class TransportControls extends RelativeLayout {

    public PressedImageView playPauseButton;
    public PressedImageView startOverButton;
    public PressedImageView audioDescriptionButton;
    public PressedImageView subtitleButton;
    public PressedImageView languageButton;
    public PlayerSeekBar seekBar;
    public TextView nameView;
    public TextView seasonEpisodeView;
    public TextView viewedDurationView;
    public TextView totalDurationView;
    public ImageView bookmarkView;
    /**
     * Non-null only while a chooser is open or being opened; the dialog listener's onDismiss
     * resets it to null, and the click handler treats a non-null value as an open dialog to close.
     */
    public TrackChooserDialog trackDialog;

    /**
     * Bookmark position in the same units as duration; -1 means no bookmark and keeps the marker
     * hidden.
     */
    public int homeBookmark = -1;
    /**
     * Total length; setDuration formats it with DateUtils.formatElapsedTime, so it is in seconds,
     * and a negative value marks an unknown length.
     */
    public long duration;

    /**
     * Null until the first setControlState call. hasActiveState switches on it, and a switch on a
     * null string throws NullPointerException, so setDetails must not reach its final setEnabled
     * step before a state has been set.
     */
    public String controlState;
    /**
     * Each use casts it to VideoActivity.VideoControlListener; the play/pause, start-over,
     * bookmark and seek paths check it for null first.
     */
    public Sentinel controlListener;
    public Asset currentAsset;
    /**
     * Track data read by the buttons and the chooser: selectedTrack feeds the audio-language list
     * and the off branch of audio description, primaryTrack the on branch, firstTrack and
     * secondTrack the two subtitle lists, and pendingTrack the current subtitle choice.
     */
    public TrackSelection selectedTrack;
    public TrackSelection primaryTrack;
    public TrackSelection firstTrack;
    public TrackSelection secondTrack;
    public TrackSelection pendingTrack = null;
    /**
     * Holds the last non-empty language picked in the audio-language chooser; a pick with an empty
     * language keeps the previous value.
     */
    public String chosenLanguage = null;
    /**
     * Trick-play permissions from setDetails; they only grey the button images, while clickability
     * comes from each button's activated flag.
     */
    public boolean playEnabled;
    public boolean startOverEnabled;

    /**
     * All three constructors end in initViews, so the child view fields are set before any other
     * method runs.
     */
    public TransportControls(Context context) {
        super(context);
        initViews();
    }

    public TransportControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TransportControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches its children; the casts rely on the layout ids
     * holding PressedImageView and PlayerSeekBar instances.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.view_player_transport_controls, this);

        this.playPauseButton = (PressedImageView) this.findViewById(R.id.iv_play_pause);
        this.startOverButton = (PressedImageView) this.findViewById(R.id.iv_start_over);
        this.audioDescriptionButton = (PressedImageView) this.findViewById(R.id.iv_audiodescription);
        this.subtitleButton = (PressedImageView) this.findViewById(R.id.iv_subtitle);
        this.languageButton = (PressedImageView) this.findViewById(R.id.iv_language);
        this.seekBar = (PlayerSeekBar) this.findViewById(R.id.sb_seekbar);
        // Draws the track as one piece under the thumb instead of leaving a gap around it.
        this.seekBar.setSplitTrack(false);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.seasonEpisodeView = (TextView) this.findViewById(R.id.tv_season_episode);
        this.viewedDurationView = (TextView) this.findViewById(R.id.tv_viewed_duration);
        // Both time labels show the invalid-duration text until setElapsedTime and setDuration
        // supply real values.
        this.viewedDurationView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
        this.totalDurationView = (TextView) this.findViewById(R.id.tv_total_duration);
        this.totalDurationView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
        this.bookmarkView = (ImageView) this.findViewById(R.id.iv_tv_percentage_watched);
    }

    /**
     * Returns true for the states in which controls respond. LOADING, BUFFERING_STARTED, STOPPED,
     * IDLE, ERROR, STARTING_OVER, the seeking states and any unknown string return false.
     */
    public boolean hasActiveState() {
        switch (controlState) {
            case "PLAYING":
            case "LIVE_ADULT_CONTENT":
            case "PAUSED":
            case "STOPPED_DOWNLOAD":
            case "SKIP_REPLAY_VIDEO":
            case "STOP_SKIP_REPLAY_VIDEO":
                return true;
            default:
                return false;
        }
    }

    /**
     * Assets for which isLivePPV holds hide the elapsed time and keep the seek thumb pinned at the
     * end of the bar.
     */
    public final boolean isLivePpv() {
        return currentAsset != null && currentAsset.isLivePPV();
    }

    /**
     * For isLivePPV assets the thumb goes to max rather than 0; after setSeekMaxProgress that max
     * is 100, so progress becomes 100.
     */
    public void resetProgress(boolean resetBuffering) {
        // Buffered progress is cleared only when setDetails passes true for a new asset;
        // STARTING_OVER passes false and keeps it.
        if (resetBuffering) {
            this.seekBar.setSecondaryProgress(0);
        }
        int value = isLivePpv() ? this.seekBar.getMax() : 0;
        this.seekBar.setProgress(value);
    }

    /**
     * Stores the state before switching, so hasActiveState in each branch sees the new value. For
     * example, PAUSED enables the controls and shows the play icon, while LOADING disables them
     * but still shows pause.
     */
    public void setControlState(String controlState) {
        this.controlState = controlState;

        switch (controlState) {
            case "LOADING":
            case "BUFFERING_STARTED":
                setEnabled(hasActiveState());
                playPauseButton.setImageResource(R.drawable.sl_player_pause);
                break;
            case "PLAYING":
            case "LIVE_ADULT_CONTENT":
                setEnabled(hasActiveState());
                playPauseButton.setImageResource(R.drawable.sl_player_pause);
                break;
            // ERROR leaves the enabled state as it was, shows play, and resets the elapsed label
            // to zero, or to the isLivePPV placeholder.
            case "ERROR":
                playPauseButton.setImageResource(R.drawable.sl_player_play);
                setElapsedTime(0);
                break;
            case "PAUSED":
                setEnabled(hasActiveState());
                playPauseButton.setImageResource(R.drawable.sl_player_play);
                break;
            case "STOPPED":
            case "IDLE":
            case "STOPPED_DOWNLOAD":
            case "SKIP_REPLAY_VIDEO":
            case "STOP_SKIP_REPLAY_VIDEO":
                setEnabled(hasActiveState());
                break;
            case "STARTING_OVER":
                setEnabled(hasActiveState());
                resetProgress(false);
                break;
            // Seeking states and unknown strings change nothing here; onStartTrackingTouch greys
            // the buttons directly.
            case "SEEKING":
            case "SEEKING_STOPPED":
            default:
                break;
        }
    }

    public String getControlState() {
        return controlState;
    }

    /**
     * A button is clickable only when setDetails activated it and enabled is true; its image is
     * greyed when it is not clickable or its trick-play flag is off. So with
     * contentPlayPauseAllowed true and trickPlayPauseAllowed false, play/pause stays clickable but
     * looks disabled.
     */
    private void setButtonControlsEnabled(boolean enabled) {
        playPauseButton.setClickable(playPauseButton.isActivated() && enabled);
        startOverButton.setClickable(startOverButton.isActivated() && enabled);

        // These lines read isClickable as set just above, so they must stay after the setClickable
        // calls.
        playPauseButton.setImageDisabled(!playPauseButton.isClickable() || !playEnabled);
        startOverButton.setImageDisabled(!startOverButton.isClickable() || !startOverEnabled);
    }

    /**
     * Applies a new asset: it shows the title and episode label, clears progress, and, unless
     * returning early, copies the permission flags and re-applies enabling for the current state.
     */
    public void setDetails(final PlaybackViewModel.DetailsUpdated details) {
        this.currentAsset = details.asset;

        // The marker stays hidden until setHomeBookmark or setDuration positions it; start-over is
        // made visible for every asset.
        bookmarkView.setVisibility(INVISIBLE);
        startOverButton.setVisibility(VISIBLE);

        Context context = getContext();
        Asset asset = details.asset;
        TextView nameView = this.nameView;
        TextView seasonEpisodeView = this.seasonEpisodeView;

        // Null and dummy assets take the no-info branch; rating-restricted assets hide both the
        // title and the episode label.
        if (asset != null && !TrackOptionUtils.isDummyAsset(asset)) {
            if (AccessControlManager.isRatingRestricted(asset)) {
                nameView.setText(AppUtils.getStringRes(R.string.player_adult_content_hidden));
                seasonEpisodeView.setVisibility(View.GONE);
                seasonEpisodeView.setText("");
            } else {
                nameView.setText(IntentFactory.buildDisplayTitle(context, asset));

                CharSequence label = AppUtils.getEpisodeLabel(asset);

                if (!TextUtils.isEmpty(label)) {
                    seasonEpisodeView.setText(label);
                    seasonEpisodeView.setVisibility(View.VISIBLE);
                } else {
                    seasonEpisodeView.setVisibility(View.GONE);
                }
            }
        } else {
            nameView.setText(AppUtils.getStringRes(R.string.common_no_info_available_title));
            seasonEpisodeView.setVisibility(View.GONE);
            seasonEpisodeView.setText("");
        }

        // Passes true so both played and buffered progress restart for the new asset.
        resetProgress(true);

        // A null asset that isDummyAsset does not flag clears the bookmark and returns, leaving
        // the previous asset's permission flags in place; a dummy asset clears the bookmark but
        // still applies the flags below.
        boolean dummyAsset = TrackOptionUtils.isDummyAsset(currentAsset);
        if (currentAsset == null || dummyAsset) {
            setHomeBookmark(-1);

            if (!dummyAsset) {
                return;
            }
        }

        // Activated flags decide clickability and the trick flags decide greying; setEnabled then
        // combines both with controlState, which must already be set.
        this.playEnabled = details.trickPlayPauseAllowed;
        this.startOverEnabled = details.trickStartOverAllowed;
        seekBar.setActivated(details.contentScrubbingAllowed);
        playPauseButton.setActivated(details.contentPlayPauseAllowed);
        startOverButton.setActivated(details.contentStartOverAllowed);

        setEnabled(hasActiveState());
    }

    /**
     * Turns ad tracks into seek-bar markers. A null list gives an empty marker list, a list with
     * more than one ad is sorted with SortComparator first, and any null entry throws
     * NullPointerException.
     */
    public void setAdInfo(List<AdTrack> adInfo) {
        PlayerSeekBar seekBar = this.seekBar;

        ArrayList<Long> list = new ArrayList();
        if (adInfo != null) {
            if (adInfo.size() > 1) {
                IntentFactory.sortAds(adInfo, new SortComparator<>());
            }

            for (AdTrack ad : adInfo) {
                if (ad == null) {
                    throw new NullPointerException();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adInfo, "allAds");
                long seconds = 0;

                for (AdTrack other : adInfo) {
                    if (other == null) {
                        throw new NullPointerException();
                    }
                }

                Long start = seconds;
                list.add(start);
            }
        }

        // toMutableSet keeps the first occurrence of each value in order, so duplicate start
        // values collapse to one marker and the order follows the sorted ads.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "$this$distinct");
        seekBar.setAds(kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toMutableSet(list)));
    }

    /**
     * Attaches the shared listeners each time the view is attached, so a view detached and
     * reattached gets them back.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.playPauseButton.setOnClickListener(clickListener);
        this.startOverButton.setOnClickListener(clickListener);
        this.seekBar.setOnSeekBarChangeListener(seekListener);
        this.bookmarkView.setOnClickListener(clickListener);
        this.subtitleButton.setOnClickListener(clickListener);
        this.audioDescriptionButton.setOnClickListener(clickListener);
        this.languageButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.playPauseButton.setOnClickListener(null);
        this.startOverButton.setOnClickListener(null);
        this.seekBar.setOnSeekBarChangeListener(null);
        this.bookmarkView.setOnClickListener(null);
        this.subtitleButton.setOnClickListener(null);
        this.audioDescriptionButton.setOnClickListener(null);
        this.languageButton.setOnClickListener(null);
    }

    /**
     * Called when tracks change. If a chooser is open, it rebuilds the list for the same track
     * type, or dismisses the chooser when that type is unavailable or yields no lists; then it
     * re-evaluates the three track buttons.
     */
    public final void refreshTrackChoices() {
        if (this.trackDialog != null) {
            boolean available;
            // Ordinals 0, 1 and 2 stand for audio description, subtitles and audio language,
            // matching the switches in buildTrackChoices and applyChosenTrack; reordering
            // TrackType would remap all three.
            switch (this.trackDialog.source.ordinal()) {
                case 0:
                    // audio description
                    available = IntentFactory.isAudioDescriptionAvailable(selectedTrack, primaryTrack);
                    break;
                case 1:
                    // subtitles
                    available = IntentFactory.isSubtitleAvailable(pendingTrack);
                    break;
                case 2:
                    // audio language
                    available = IntentFactory.isLanguageAvailable(selectedTrack);
                    break;
                default:
                    available = false;
                    break;
            }

            if (available) {
                Pair<List<TrackSelection>, AccessibilityOption> choices = buildTrackChoices(this.trackDialog.source);
                List<TrackSelection> out = choices.first;
                AccessibilityOption currentChoice = choices.second;

                if (out == null || out.isEmpty()) {
                    this.trackDialog.dismiss();
                    return;
                }

                // Swaps the dialog's list in place and, when its adapter exists, rebuilds the
                // options around the current choice so an open dialog updates without reopening.
                TrackChooserDialog dialog = this.trackDialog;
                dialog.devices = out;
                AccessibilityListAdapter adapter = dialog.adapter;
                if (adapter != null) {
                    adapter.buildOptions(out, currentChoice);
                    dialog.adapter.notifyDataSetChanged();
                }
            } else {
                this.trackDialog.dismiss();
            }
        }

        // Passes false, so track-button enablement here depends only on LIVE_ADULT_CONTENT and
        // track availability, not on the last setEnabled call.
        updateTrackButtons(false);
    }

    /**
     * LIVE_ADULT_CONTENT disables all three buttons even though hasActiveState counts it as
     * active; otherwise each button follows the availability of its own TrackSelection.
     */
    public final void updateTrackButtons(boolean disableAll) {
        if (disableAll || "LIVE_ADULT_CONTENT".equals(getControlState())) {
            audioDescriptionButton.setEnabledAnimated(false, true);
            languageButton.setEnabledAnimated(false, true);
            subtitleButton.setEnabledAnimated(false, true);
        } else {
            audioDescriptionButton.setEnabledAnimated(IntentFactory.isAudioDescriptionAvailable(selectedTrack, primaryTrack), true);
            languageButton.setEnabledAnimated(IntentFactory.isLanguageAvailable(selectedTrack), true);
            subtitleButton.setEnabledAnimated(IntentFactory.isSubtitleAvailable(firstTrack), true);
        }
    }

    /**
     * Centres the marker over the bookmark's share of the bar width. With a bar width of 1000, a
     * marker width of 41, homeBookmark 300 and duration 1200: 1000 × 0.25 − 20 = 230, because the
     * half-width uses integer division. The duration > 0 check avoids dividing by zero.
     */
    public final void updateBookmarkPosition() {
        if (homeBookmark != -1 && duration > 0) {
            float newX = (float) (seekBar.getWidth() * ((double) homeBookmark / duration)) -
                    bookmarkView.getWidth() / 2;
            seekBar.getWidth();
            bookmarkView.getWidth();

            bookmarkView.setTranslationX(newX);

            bookmarkView.setVisibility(VISIBLE);
        } else {
            bookmarkView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Pass -1 to hide the marker; any other value is placed at once using the current duration.
     */
    public void setHomeBookmark(int homeBookmark) {
        this.homeBookmark = homeBookmark;
        updateBookmarkPosition();
    }

    /**
     * The bookmark is repositioned with the new duration before the seek bar and labels change; a
     * negative duration shows the invalid text and a max of 0.
     */
    public void setDuration(long duration) {
        this.duration = duration;

        updateBookmarkPosition();

        this.seekBar.setTotalDuration(this.duration);

        if (this.duration < 0) {
            this.totalDurationView.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
            // Uses 0 rather than the negative length; for isLivePPV assets setSeekMaxProgress
            // replaces it with 100 anyway.
            setSeekMaxProgress(0);
        } else {
            String durationText = DateUtils.formatElapsedTime(this.duration);
            this.totalDurationView.setText(durationText);
            // The label and its parent are re-laid out because the text width can change, for
            // example from 59:59 at 3599 seconds to 1:00:00 at 3600.
            this.totalDurationView.requestLayout();
            ViewParent parent = this.totalDurationView.getParent();
            if (parent != null) {
                parent.requestLayout();
            }
            setSeekMaxProgress(this.duration);
        }
    }

    /**
     * For isLivePPV assets the time becomes -1 before formatting, so PlaybackHelper.formatDuration
     * decides what placeholder appears.
     */
    public void setElapsedTime(long time) {
        if (isLivePpv()) {
            time = -1;
        }

        this.viewedDurationView.setText(PlaybackHelper.formatDuration(getContext(), time));
        this.viewedDurationView.requestLayout();
        ViewParent parent = this.viewedDurationView.getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /**
     * Disables the controls at once, then returns a slide down by a quarter of the current height
     * and a fade from 1 to 0, each given 400 as its duration argument. The caller must start them,
     * and nothing here re-enables the controls.
     */
    public List<Animator> createSlideOutAnimators() {
        setEnabled(false);

        List<Animator> animators = Arrays.asList(
                PlaybackHelper.translateY(this, getHeight() * 0.25f, 400),
                PlaybackHelper.fadeAlpha(this, 1.0f, 0.0f, 400, false));

        return animators;
    }

    /**
     * Overrides View.setEnabled without calling super, so this layout's own enabled flag does not
     * change. Instead it gates the seek bar by its activated flag and the two buttons through
     * setButtonControlsEnabled, and disables all track buttons when false.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        this.seekBar.setEnabled(this.seekBar.isActivated() && enabled);

        setButtonControlsEnabled(enabled);

        updateTrackButtons(!enabled);
    }

    /**
     * The cast to int wraps durations above Integer.MAX_VALUE. For isLivePPV assets the bar
     * becomes a fixed 0 to 100 scale with buffered progress full.
     */
    public void setSeekMaxProgress(long duration) {
        int maxProgress = (int) duration;

        if (isLivePpv()) {
            maxProgress = 100;
            this.seekBar.setSecondaryProgress(100);
        }

        this.seekBar.setMax(maxProgress);
    }

    /**
     * Carries out a pick from the chooser; a null option does nothing.
     */
    private void applyChosenTrack(final TrackType trackType,
                                  final AccessibilityOption chosenOption) {
        if (chosenOption != null) {
            switch (trackType.ordinal()) {
                case 0:
                    // audio description
                    if (TrackOptionUtils.isOnOption(getContext(), chosenOption)) {
                        ((VideoActivity.VideoControlListener) controlListener).onTrackChosen(primaryTrack.hasNoTracks() ? null
                                : TrackOptionUtils.findDefaultOption(primaryTrack.tracks));
                    } else {
                        ((VideoActivity.VideoControlListener) controlListener).onTrackChosen(selectedTrack.hasNoTracks() ? null
                                : TrackOptionUtils.findDefaultOption(selectedTrack.tracks));
                    }
                    break;
                case 1: {
                    // subtitles
                    VideoActivity.VideoControlListener listener = (VideoActivity.VideoControlListener) controlListener;
                    if (listener.activity.player != null) {
                        PlaybackSessionManager.session.selectAccessibilityOption(chosenOption);
                        if (listener.activity.player == null) {
                            throw new NullPointerException();
                        }
                        PlaybackSessionManager.session.setOption("sp.sc.s", chosenOption.language);
                    }
                    break;
                }
                case 2:
                    // audio language
                    if (!TextUtils.isEmpty(chosenOption.language)) {
                        chosenLanguage = chosenOption.language;
                    }
                    ((VideoActivity.VideoControlListener) controlListener).onTrackChosen(chosenOption);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the lists for the dialog and the option that is currently chosen. Unknown track
     * types give an empty list and null, which both callers treat as nothing to show.
     */
    public final Pair<List<TrackSelection>, AccessibilityOption> buildTrackChoices(
            final TrackType trackType) {
        List<TrackSelection> out = new ArrayList<>();
        AccessibilityOption currentChoice = null;

        switch (trackType.ordinal()) {
            case 0:
                // audio description
                boolean newSubtitleSelected = !IntentFactory.isNoTrackSelection(primaryTrack)
                        && primaryTrack.selected != null && !primaryTrack.changed;
                TrackSelection ad = TrackOptionUtils.buildAudioDescriptionOptions(newSubtitleSelected);
                out.add(ad);
                currentChoice = ad.selected;
                break;

            case 1:
                // subtitles
                out.add(firstTrack);
                out.add(secondTrack);
                currentChoice = pendingTrack.selected;
                break;

            case 2:
                // audio language
                out.add(selectedTrack);
                currentChoice = selectedTrack.selected;
                break;

            default:
                break;
        }

        return new Pair<>(out, currentChoice);
    }

    /**
     * Routes each child click by view id; the three track buttons share one path keyed by
     * TrackType.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_subtitle:
                case R.id.iv_language:
                case R.id.iv_audiodescription:
                    // Tapping any track button while a chooser is open closes it instead of
                    // opening a second one.
                    if (trackDialog != null) {
                        trackDialog.dismiss();
                        return;
                    }

                    // Ids that DorsafenUtils cannot map to a TrackType return without opening a
                    // dialog.
                    final TrackType trackType = DorsafenUtils.getAccessibilityTrackFromId(view.getId());
                    if (trackType == null) {
                        return;
                    }

                    final Pair<List<TrackSelection>, AccessibilityOption> result
                            = buildTrackChoices(trackType);

                    List<TrackSelection> out = result.first;
                    AccessibilityOption currentChoice = result.second;

                    if (out != null && !out.isEmpty()) {
                        final PickerDialogListener listener = new PickerDialogListener() {
                            @Override
                            public void onItemSelected(AccessibilityOption option) {
                                applyChosenTrack(trackType, option);
                            }

                            @Override
                            public void onDismiss() {
                                TransportControls.this.trackDialog = null;
                            }
                        };

                        // Showing needs a FragmentManager, which getActivity supplies only when
                        // the context is a FragmentActivity.
                        trackDialog = new TrackChooserDialog(trackType, out,
                                currentChoice, listener);

                        FragmentActivity fragment = getActivity();
                        FragmentManager fm = fragment != null ? fragment.getSupportFragmentManager() : null;

                        if (fm != null) {
                            trackDialog.show(fm, "ChooseDeviceAlertDialog");
                        }
                    }
                    break;
                // Play/pause and start-over send named actions; the listener decides what they do.
                case R.id.iv_play_pause:
                    if (controlListener != null) {
                        ((VideoActivity.VideoControlListener) controlListener).dispatchAction("PLAY_PAUSE");
                    }
                    break;
                case R.id.iv_start_over:
                    if (controlListener != null) {
                        ((VideoActivity.VideoControlListener) controlListener).dispatchAction("START_OVER");
                    }
                    break;
                // Bookmark taps send BOOKMARK; falling through into default does nothing more.
                case R.id.iv_tv_percentage_watched:
                    if (controlListener != null) {
                        ((VideoActivity.VideoControlListener) controlListener).dispatchAction("BOOKMARK");
                    }
                default:
                    break;
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For isLivePPV content the progress becomes -1 before it is published.
            if (isLivePpv()) {
                progress = -1;
            }

            // Only user drags are published; setProgress calls from resetProgress and
            // onStopTrackingTouch report fromUser as false.
            if (fromUser && controlListener != null) {
                PlaybackViewModel viewModel = ((VideoActivity.VideoControlListener) controlListener).activity.playerViewModel;
                BaseContentObject content = viewModel.getAsset();
                boolean livePpv = content != null && content.isLivePPV();
                // The live edge is truncated to int. For a live event with an edge of 1800.7, a
                // drag to 2000 publishes 1800.
                int maxPosition = (int) viewModel.getLiveEdgeSeconds();
                PlaybackMode mode = viewModel.getPlayoutId();

                // content that is still live, downloading or recording cannot be seeked past its available end
                if (!livePpv && (viewModel.isLiveEvent() || mode == PlaybackMode.DOWNLOAD_ONGOING
                        || mode == PlaybackMode.RECORDING_ONGOING) && progress > maxPosition) {
                    progress = maxPosition;
                }

                // Publishes the dragged position to the view model's seek-progress state; the
                // actual seek waits until onStopTrackingTouch.
                viewModel.getSeekProgressState().setValue(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Enters SEEKING, records the starting position as the pending seek target, and logs
            // SeekStart.
            if (controlListener != null) {
                int progress = seekBar.getProgress();
                VideoActivity activity = ((VideoActivity.VideoControlListener) controlListener).activity;
                VideoActivity.applyControlState(activity, "SEEKING");
                activity.playerViewModel.setPendingSeekTarget(progress);
                activity.trackPlayerEvent(PlaybackActionRequest.PlaybackStatus.SeekStart, true, -1);
            }

            // Greys both buttons even when there is no listener, since false clears clickability
            // whatever the activation flags are.
            TransportControls.this.setButtonControlsEnabled(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (controlListener != null) {
                // Seeks to the bar's own final progress and then restores the buttons from their
                // activation flags, passing true rather than re-checking hasActiveState.
                int progress = seekBar.getProgress();
                ((VideoActivity.VideoControlListener) controlListener).activity.playerViewModel.seekTo(progress);
            }

            TransportControls.this.setButtonControlsEnabled(true);

            // isLivePPV bars snap back to max after release, matching resetProgress.
            if (isLivePpv()) {
                PlayerSeekBar bar = TransportControls.this.seekBar;
                bar.setProgress(bar.getMax());
            }
        }
    };

    /**
     * Returns the context as a FragmentActivity, or null when the context is any other kind, so
     * callers must handle null.
     */
    private FragmentActivity getActivity() {
        try {
            return (FragmentActivity) getContext();
        } catch (ClassCastException e) {
            return null;
        }
    }
}
