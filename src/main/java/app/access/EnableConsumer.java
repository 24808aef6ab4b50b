package app.access;

import h.a.l.d_2;

/**
 * Consumer that ignores its item and refreshes the geolocation timeout with true.
 */
public final class EnableConsumer implements d_2 {
    public final GeolocationManager myService;

    public EnableConsumer(GeolocationManager geolocationManager) {
        this.myService = geolocationManager;
    }

    @Override // h.a.l.d_2
    public final void accept(Object obj) {
        this.myService.refreshTimeout(true);
    }
}
