package app.access;

import h.a.l.d_2;

/**
 * Consumer that ignores its item and stops companion discovery.
 */
public final class StopConsumer implements d_2 {
    public final CompanionManager myService;

    public StopConsumer(CompanionManager companionManager) {
        this.myService = companionManager;
    }

    @Override // h.a.l.d_2
    public final void accept(Object obj) {
        this.myService.stopDiscovery();
    }
}
