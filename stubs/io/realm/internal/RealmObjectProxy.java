// Stand-in for Realm (io.realm), written for this build: what every generated proxy implements.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    // a generated proxy implements one name of each pair; the other name reaches it
    default void realm$injectObjectContext() { R7(); }
    default void R7() { injectObjectContext(); }
    default void injectObjectContext() { realm$injectObjectContext(); }
    default ProxyState<?> realmGet$proxyState() { return jb(); }
    default ProxyState<?> jb() { return realmGet$proxyState(); }

    /** An unmanaged copy made while detaching, with the depth it was made at. */
    class CacheData<E extends RealmModel> {
        public int a;
        public int minDepth;
        public final E b;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.a = minDepth;
            this.minDepth = minDepth;
            this.b = object;
            this.object = object;
        }
    }
}
