package dorsafen.nmp.sdk.thumbnails;

/**
 * Why the thumbnails could not be prepared: the WebVTT file could not be parsed, a download
 * failed, or a sprite could not be cut into thumbnails.
 */
public enum ThumbnailError {
    PARSE_ERROR,
    COMMUNICATION_ERROR,
    DATA_ERROR
}
