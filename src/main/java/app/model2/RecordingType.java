package app.model2;

/**
 * Whether a recording is of a single programme or of a whole series.
 */
public enum RecordingType {
    SINGLE,
    SERIES,
    UNKNOWN
}
