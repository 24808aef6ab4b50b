package app.model2;

/**
 * A badge family that the configuration can switch off ("badgingDisabled"); declared in the order
 * of AppConfig.RecordingState, which DorsafenUtils.mapRecordingTypes maps one to one.
 */
public enum ProgramFlag {
    RECORDABLE,
    RECORDED,
    PROTECTED_RECORDING,
    SERIES_RECORDED,
    CATCHUP,
    RESTART,
    LOCKED,
    WISHLIST
}
