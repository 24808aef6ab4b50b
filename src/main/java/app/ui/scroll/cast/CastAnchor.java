package app.ui.scroll.cast;

/**
 * Listener of the player overlay's channel list.
 */
public interface CastAnchor {
    void onShowChannelList();
}
