package app.lib.analytics.events.queue;

import io.realm.Realm;

/**
 * The event queue kept in the analytics events Realm (DatabaseManager's "library.events.realm").
 */
public class DefaultEventQueue implements EventQueue {

    /**
     * The queue the SDK holds while it runs; the app's shutdown closes its store.
     */
    public static EventQueue instance;

    public final Realm store;

    public DefaultEventQueue(Realm store) {
        this.store = store;
    }
}
