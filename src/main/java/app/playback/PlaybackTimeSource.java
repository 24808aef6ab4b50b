package app.playback;

/**
 * The player's time source held by PlaybackViewModel (movieSystem); the view model reads it
 * through VideoActivity.PlayerBridge.
 */
public interface PlaybackTimeSource {
}
