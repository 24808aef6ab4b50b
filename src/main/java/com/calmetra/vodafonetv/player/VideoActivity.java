package com.calmetra.vodafonetv.player;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.catchup.time.PlaybackActionRequest;

import app.device.chooser.AlertDialogFragment;
import app.ui.scroll.cast.ScrollDirectionSource;
import app.ui.scroll.cast.Sentinel;
import app.player.zapper.PlaybackSessionManager;
import app.playback.PlaybackTimeSource;
import app.playback.PlaybackViewModel;

import f.l.e.drm.model.AccessibilityOption;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The player screen. Written only with what its callers show: the state they read and write, the
 * types they cast to, and the screen's own actions, which are declared here without a body since
 * nothing in the tree shows how the screen performs them.
 */
public abstract class VideoActivity extends BasicVideoActivity {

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
    public abstract class VideoControlListener implements Sentinel {
        public final VideoActivity activity = VideoActivity.this;

        public abstract void onTrackChosen(AccessibilityOption option);

        public abstract void dispatchAction(String action);
    }

    //The asset being played
    public Asset asset;

    public PlaybackViewModel playerViewModel;

    //The player of this screen, null while none is set up
    public PlaybackSessionManager player;

    //Set while a PIN dialog is shown over the player
    public final AtomicBoolean pinDialogShown = new AtomicBoolean(false);

    //Alert kept to be shown again once the PIN is entered
    public AlertDialogFragment alertDialog;

    //Position to resume from after a network change, -1 for none
    public long lastSeekPosition = -1;

    public abstract void setPlayerStateName(String state);

    public abstract void finishOrPlayNext();

    public abstract void loadContent();

    public abstract void resumePlayback(boolean force);

    public abstract void pausePlayback(boolean a, boolean b, boolean c);

    public abstract void showContinueDialog();

    public abstract void loadBookmarksAndRecommendations();

    public abstract void startPlayback();

    public abstract void stopFromDialog();

    public abstract void schedulePlaybackTimeout();

    public abstract void setPlayerState(boolean flag, String state);

    public abstract void applyControlState(String state);

    public abstract void switchChannel(Channel channel, AssetFile channelFile, boolean a, boolean b);

    public abstract void startCastingFromActivity(boolean a, boolean b);

    public abstract void trackPlayerEvent(PlaybackActionRequest.PlaybackStatus status, boolean fromUser, int position);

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
