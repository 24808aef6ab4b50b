package app.playback;

/**
 * Base of PlaybackHelper, which uses none of its members; it holds none.
 */
public class PlaybackBase {
}
