/*
 * Receives the geocoder's answer for a location that could not be decided locally, and completes
 * the owning GeoBlockRequest. A found country decides the blocked flag, while an empty country or
 * a geocoder error finishes the request with an error.
 */
package app.request.geoblock;

import android.location.Address;
import android.text.TextUtils;

import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.catalog.store.sync.RealmHelper;
import app.watch.location.WatchLocationResponse;
import f.l.e.n.model.location.GeocoderCallback;
import f.l.e.n.model.location.GeocoderError;

public class AddressCallback implements GeocoderCallback {

    public final LocationCallback locationCallback;

    public AddressCallback(final LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    @Override
    public void onAddressFound(Address address) {
        // Cancels the pending timeout first so that it does not post after this result.
        locationCallback.handler.removeCallbacks(locationCallback.timeoutRunnable);
        String country = RealmHelper.getIsoCountry3(address);
        if (!TextUtils.isEmpty(country)) {
            // The blocked flag is true when content portability is not authorized for the resolved
            // country.
            locationCallback.geoBlockRequest.finish(false, new WatchLocationResponse(
                    !AccessControlManager.isContentPortabilityAuthorized(country)));
        } else {
            onError(GeocoderError.ADDRESS_NOT_FOUND);
        }
    }

    @Override
    public void onError(GeocoderError error) {
        // Errors are mapped with the request's geocode source, which becomes the downloads
        // operation for download entry points.
        locationCallback.geoBlockRequest.finish(true, new WatchLocationResponse(
                ErrorMapper.lookupError(locationCallback.geoBlockRequest.geocodeSource, error)));
    }
}
