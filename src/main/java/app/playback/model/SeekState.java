package app.playback.model;

/**
 * Progress of the player's seeks: waiting for the first one, then the initial seek and each later
 * seek in progress or done.
 */
public enum SeekState {
    WAITING,
    IN_PROGRESS_INITIAL,
    DONE_INITIAL,
    IN_PROGRESS_SUBSEQUENT,
    DONE_SUBSEQUENT
}
