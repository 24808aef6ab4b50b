// Stand-in for Realm (io.realm.internal.ObjectServerFacade), written for this build: the hook of
// Realm's sync extension. This build has no sync, so every caller gets the plain facade.
package io.realm.internal;

public class ObjectServerFacade {
    private static final ObjectServerFacade nonSyncFacade = new ObjectServerFacade();

    public static ObjectServerFacade getFacade(boolean needSyncFacade) {
        return nonSyncFacade;
    }
}
