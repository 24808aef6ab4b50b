package f.l.e.n.model.location;

import android.location.Location;

/**
 * The current listener is static, so only one lookup is tracked at a time across the app.
 */
public class LocationHelper {

    /**
     * Current location listener.
     */
    public static TimeoutLocationListener currentListener;

    /**
     * Defines the error types that can be returned when looking up location.
     */
    public enum LocationError {
        /**
         * Location could not be found.
         */
        LOCATION_NOT_FOUND,
        /**
         * Device's location permission is missing.
         */
        MISSING_PERMISSION,
        /**
         * No location provider is enabled.
         */
        PROVIDERS_DISABLED,
        /**
         * Unknown error.
         */
        UNKNOWN, TIMEOUT
    }

    /**
     * Callback used to return location along with information regarding errors.
     */
    public interface LocationCallback {

        /**
         * Called when location has been successfully retrieved.
         *
         * @param location the retrieved {@link Location}.
         */
        void onLocationFound(Location location);

        /**
         * Called when an error occurs.
         *
         * @param error the reason for the error.
         */
        void onLocationError(LocationError error);

    }

}
