package app.access;

import h.a.l.d_2;

/**
 * Consumer that ignores its item and refreshes the geolocation timeout with false.
 */
public final class DisableConsumer implements d_2 {
    public final GeolocationManager myService;

    public DisableConsumer(GeolocationManager geolocationManager) {
        this.myService = geolocationManager;
    }

    @Override // h.a.l.d_2
    public final void accept(Object obj) {
        this.myService.refreshTimeout(false);
    }
}
