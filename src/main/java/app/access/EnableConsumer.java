/*
 * RxJava consumer that ignores its item and calls refreshTimeout(true) on the stored geolocation
 * manager, mirroring DisableConsumer.
 */
package app.access;

import io.reactivex.functions.Consumer;

public final class EnableConsumer implements Consumer {
    public final GeolocationManager myService;

    public EnableConsumer(GeolocationManager geolocationManager) {
        this.myService = geolocationManager;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        this.myService.refreshTimeout(true);
    }
}
