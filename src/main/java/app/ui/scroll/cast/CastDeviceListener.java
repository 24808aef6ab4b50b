package app.ui.scroll.cast;

/**
 * Interface for a listener to listen to device changes
 */
public interface CastDeviceListener {

    /**
     * Enumeration of target options
     */
    enum CastTarget {
        /**
         * Playback on the TV device itself.
         */
        TV,
        /**
         * Playback sent to a Chromecast receiver.
         */
        CHROMECAST,
    }

    /**
     * Called when user selects different target device
     *
     * @param target The selected target device
     * @param isCasting The current state of casting (enabled / disabled)
     */
    void onDeviceSelected(CastTarget target, boolean isCasting);
}
