package app.player.options;

import app.badge.AssetActions;

/**
 * The watch options a programme's action bar offers when extended playback is on: watch, and
 * start over (the two buttons TvGuideFragment.handlePipButtonClick plays).
 */
public final class PlaybackOptions {

    private static final PlaybackOptions INSTANCE = new PlaybackOptions();

    public static PlaybackOptions getInstance() {
        return INSTANCE;
    }

    public AssetActions.ButtonType getPrimaryOption() {
        return AssetActions.ButtonType.WATCH;
    }

    public AssetActions.ButtonType getSecondaryOption() {
        return AssetActions.ButtonType.START_OVER;
    }
}
