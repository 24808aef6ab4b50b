package dorsafen.nmp.sdk.thumbnails;

/**
 * Told when the thumbnails of an asset are ready or could not be prepared.
 */
public interface ThumbnailsListener {
    void prepared();

    void failed(ThumbnailError error, String message);
}
