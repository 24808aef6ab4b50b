package app.model2;

/**
 * Why a download was removed; stored by name.
 */
public enum RemovalReason {
    USER,
    EXPIRED,
    FAILED,
    REMOVE_AFTER_PLAY,
    CHANGED_OPCO
}
