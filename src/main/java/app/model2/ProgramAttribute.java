package app.model2;

/**
 * A status that a badging request looks up for an asset and stores in its ProgramAttributes.
 */
public enum ProgramAttribute {
    BOOKMARK,
    CATCHUP,
    DOWNLOAD,
    EXPIRING,
    FUTURE_RECORDING,
    PROTECTED,
    RECORDABLE,
    RECORDABLE_SERIES_DISABLED,
    RECORDABLE_SINGLE_DISABLED,
    RECORDINGS,
    RESTART,
    WISHLIST
}
