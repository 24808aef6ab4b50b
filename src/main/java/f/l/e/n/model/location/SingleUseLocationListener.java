package f.l.e.n.model.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * A {@link TimeoutLocationListener} that forwards the first location update, or a timeout, to a callback.
 */
public final class SingleUseLocationListener extends TimeoutLocationListener {

    /**
     * Location callback.
     */
    public final LocationHelper.LocationCallback callback;

    /**
     * Boolean flag for one shot look up.
     */
    public final boolean oneShot;

    /**
     * Constructor.
     *
     * @param locationManager {@link LocationManager} instance.
     * @param timeout         location timeout.
     * @param looper          {@link Looper} instance.
     * @param callback        location callback.
     * @param oneShot         boolean flag for one shot look up.
     */
    public SingleUseLocationListener(LocationManager locationManager, long timeout, Looper looper, LocationHelper.LocationCallback callback, boolean oneShot) {
        // The superclass schedules the timeout here, so it can fire before callback and oneShot
        // are assigned only if the looper runs synchronously.
        super(locationManager, timeout, looper);
        this.callback = callback;
        this.oneShot = oneShot;
    }

    @Override
    public void onTimeout() {
        // Reported as a location error; the superclass removes updates after this returns.
        callback.onLocationError(LocationHelper.LocationError.TIMEOUT);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stop updates and cancel the timeout first, so a late timeout cannot report an error
        // after a result.
        super.onLocationChanged(location);
        if (location != null) {
            callback.onLocationFound(location);
        } else {
            // A null location is reported as not found rather than passed on.
            callback.onLocationError(LocationHelper.LocationError.LOCATION_NOT_FOUND);
        }
    }

}
