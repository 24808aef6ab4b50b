package dorsafen.nmp.sdk.thumbnails;

/**
 * Where the thumbnails of an asset stand: not asked for, being fetched, or ready.
 */
public enum ThumbnailsState {
    INIT,
    PREPARING,
    PREPARED
}
