package app.model2;

/**
 * Outcome of a recording command, as ContentMapper.resultCode maps the server's response codes.
 */
public enum RecordingResult {
    Unknown,
    OK,
    Error,
    BadRequest,
    InvalidUser,
    InvalidAssetID,
    AssetAlreadyScheduled,
    AssetAlreadyCanceled,
    AssetDoesNotExist,
    AssetAlreadyRecorded,
    QuotaExceeded,
    Suspended,
    ServiceNotAllowed,
    NotPurchased
}
