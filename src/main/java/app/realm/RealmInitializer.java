/*
 * Callback for shared-realm initialization: onInit wraps the supplied OsSharedRealm in a new Realm
 * and passes that instance to the stored Realm.Transaction.
 */
package app.realm;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.internal.OsSharedRealm;

public class RealmInitializer implements OsSharedRealm.InitializationCallback {

    public final Realm.Transaction callback;
    public final BaseRealm target;

    public RealmInitializer(BaseRealm target, Realm.Transaction callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onInit(OsSharedRealm sharedRealm) {
        // The transaction receives this fresh wrapper, not the target realm.
        Realm earlyInstance = new Realm(sharedRealm);
        callback.execute(earlyInstance);
    }

}
