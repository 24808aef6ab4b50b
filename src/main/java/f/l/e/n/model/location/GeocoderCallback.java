/*
 * A callback that receives either a found Address or a GeocoderError reason.
 */
package f.l.e.n.model.location;

import android.location.Address;

public interface GeocoderCallback {

    void onAddressFound(Address address);

    void onError(GeocoderError error);

}
