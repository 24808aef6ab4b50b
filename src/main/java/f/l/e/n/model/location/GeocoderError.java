/*
 * Four failure reasons, which GeocoderCallback.onError receives as its argument.
 */
package f.l.e.n.model.location;

public enum GeocoderError {
    MISSING_GEOCODER,
    ADDRESS_NOT_FOUND,
    TIMEOUT,
    UNKNOWN
}
