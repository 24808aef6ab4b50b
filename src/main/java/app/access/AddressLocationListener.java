/*
 * Wraps a geocoder callback: each result or error goes first to an optional delegate, and a found
 * address with a three-letter country code is then saved in preferences along with the coordinates
 * it was looked up for.
 */
package app.access;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import app.analytics.tracking.AppPreferences;
import app.catalog.store.sync.RealmHelper;

import f.l.e.n.model.location.GeocoderCallback;
import f.l.e.n.model.location.GeocoderError;

public class AddressLocationListener implements GeocoderCallback {
  public final GeocoderCallback delegate;
  public final Location location;
  
  public AddressLocationListener(GeolocationManager parent, GeocoderCallback callback, Location location) {
    this.delegate = callback;
    this.location = location;
  }
  
  @Override
  public void onAddressFound(Address address) {
    if (this.delegate != null) {
      this.delegate.onAddressFound(address);
    }
    
    String iso3CountryCode = RealmHelper.getIsoCountry3(address);
    if (!TextUtils.isEmpty(iso3CountryCode)) {
      // Stored as latitude;;longitude;;code. For example, 52.5, 13.4 and "DEU" give
      // "52.5;;13.4;;DEU"; an empty or null code leaves the earlier value in place.
      AppPreferences.setSettingsLastReverseGeocode("" + this.location.getLatitude() + ";;" + this.location.getLongitude() + ";;" + iso3CountryCode);
    }
  }
  
  @Override
  public void onError(GeocoderError error) {
    if (this.delegate != null) {
      this.delegate.onError(error);
    }
  }
}
