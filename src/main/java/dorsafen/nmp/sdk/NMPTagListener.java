package dorsafen.nmp.sdk;

/**
 * Receives the HLS custom tags of the source metadata that match the tags it was registered for.
 */
public interface NMPTagListener {
    void onTags(String tags);
}
