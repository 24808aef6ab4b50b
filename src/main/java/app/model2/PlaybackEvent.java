package app.model2;

/**
 * A playback event reported for the media mark of the asset being played.
 */
public enum PlaybackEvent {
    Load,
    FirstPlay,
    Play,
    Pause,
    Position,
    BitrateChange,
    Swoosh,
    StopForSwoosh,
    Stop
}
