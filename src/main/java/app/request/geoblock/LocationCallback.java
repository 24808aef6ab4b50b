/*
 * Handles the location lookup for a GeoBlockRequest. A null location or a location error finishes
 * it with an error, and a location the local range check can decide finishes it directly. Any
 * other location goes to a background geocode thread, whose AddressCallback finishes the request.
 */
package app.request.geoblock;

import android.location.Location;
import android.os.Handler;
import android.util.Pair;

import app.access.ErrorMapper;
import app.access.AddressLocationListener;
import app.access.GeolocationManager;
import app.catalog.store.sync.RealmHelper;
import app.watch.location.WatchLocationResponse;
import f.l.e.n.model.location.LocationHelper;

public class LocationCallback implements LocationHelper.LocationCallback {

    public final GeoBlockRequest geoBlockRequest;
    public final Handler handler;
    public final Runnable timeoutRunnable;

    public LocationCallback(final GeoBlockRequest geoBlockRequest, final Handler handler,
                            final Runnable timeoutRunnable) {
        this.geoBlockRequest = geoBlockRequest;
        this.handler = handler;
        this.timeoutRunnable = timeoutRunnable;
    }

    @Override
    public void onLocationFound(final Location location) {
        // A null location maps to the LOCATION_NOT_FOUND error.
        if (location == null) {
            geoBlockRequest.finish(true, new WatchLocationResponse(ErrorMapper.lookupError(
                    geoBlockRequest.locationSource, LocationHelper.LocationError.LOCATION_NOT_FOUND)));
            return;
        }

        // first says whether the location can be decided without geocoding; second is negated into
        // the blocked flag, as AddressCallback negates its authorization check.
        Pair<Boolean, Boolean> pair = RealmHelper.checkLocationInRange(location);
        boolean inRange = pair.first;
        if (inRange) {
            // Cancels the timeout before finishing, as AddressCallback does on its success path.
            handler.removeCallbacks(timeoutRunnable);
            geoBlockRequest.finish(false, new WatchLocationResponse(!pair.second));
            return;
        }

        // resolve the address of the location on a separate thread
        GeolocationManager manager = GeolocationManager.getInstance();
        AddressCallback callback = new AddressCallback(this);
        // AddressCallback keeps this object to reach the handler, the timeout runnable and the
        // request.
        new GeolocationManager.GeocodeThread(new AddressLocationListener(manager, callback, location), location).start();
    }

    @Override
    public void onLocationError(LocationHelper.LocationError error) {
        // Location errors are mapped with locationSource, and the raw error is also kept in the
        // response.
        geoBlockRequest.finish(true, new WatchLocationResponse(ErrorMapper.lookupError(
                geoBlockRequest.locationSource, error), error));
    }
}
