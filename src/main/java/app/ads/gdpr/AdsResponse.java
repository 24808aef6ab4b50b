package app.ads.gdpr;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.lib.model.GDPR;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Used to communicate what play mode should be used for a specific asset.
 */
public class AdsResponse extends BaseResult {

    /**
     * Current playback mode
     */
    public AdsPlaybackMode playbackMode;

    /**
     * Ads configuration
     */
    public AdsConfig adsConfig;

    /**
     * Set only by the GDPR constructor; null otherwise.
     */
    public GDPR gdpr;

    /**
     * State used to determine which mode should be used when playing an asset
     */
    public enum AdsPlaybackMode {
        /**
         * ERROR is set only by the ErrorHolder constructor; the other constructors take the mode
         * from the caller.
         */
        PLAY_ASSET_WITHOUT_ADS,
        PLAY_WITH_GENERIC_ADS,
        PLAY_WITH_PERSONALISED_ADS,
        REQUEST_CONSENT_FOR_GENERIC_ADS,
        REQUEST_CONSENT_FOR_PERSONALIZED_ADS,
        ERROR
    }

    /**
     * <p>
     * Construct instance of {@link AdsResponse} using playbackMode parameter
     * </p>
     *
     * @param playbackMode - Ads playback mode.
     * @param gdpr - GDPR data
     */
    public AdsResponse(AdsPlaybackMode playbackMode, GDPR gdpr) {
        this.gdpr = gdpr;
        this.playbackMode = playbackMode;
    }


    /**
     * Leaves gdpr null; use this form when ads configuration is already known.
     */
    public AdsResponse(AdsPlaybackMode playbackMode, AdsConfig adsConfig) {
        this.playbackMode = playbackMode;
        this.adsConfig = adsConfig;
    }

    /**
     * <p>
     * Construct instance of {@link AdsResponse} using playbackMode parameter
     * </p>
     *
     * @param playbackMode - Ads playback mode.
     */
    public AdsResponse(AdsPlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    /**
     * Marks the result failed and stores the error alongside the ERROR mode.
     */
    public AdsResponse(ErrorHolder error) {
        playbackMode = AdsPlaybackMode.ERROR;
        this.error = error;
        success = false;
    }
}
