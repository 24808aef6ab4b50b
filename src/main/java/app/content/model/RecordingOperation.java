package app.content.model;

/**
 * Possible operations upon a program recording
 */
public enum RecordingOperation {

    SCHEDULE_SINGLE,
    SCHEDULE_SERIES,
    CANCEL_SINGLE,
    CANCEL_SERIES,
    DELETE_SINGLE,
    /**
     * Only DELETE_SERIES has a dedicated action with series data here.
     */
    DELETE_SERIES
}
