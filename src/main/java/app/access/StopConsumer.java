/*
 * RxJava consumer that ignores its emitted item and tells the stored companion manager to stop
 * discovery each time it is called.
 */
package app.access;

import io.reactivex.functions.Consumer;

public final class StopConsumer implements Consumer {
    public final CompanionManager myService;

    public StopConsumer(CompanionManager companionManager) {
        this.myService = companionManager;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        this.myService.stopDiscovery();
    }
}
