// Stand-in for Realm (io.realm), written for this build: the Realm a migration gets, to edit the schema.
package io.realm;

import io.realm.internal.OsSharedRealm;

public class DynamicRealm extends BaseRealm {
    public DynamicRealm(OsSharedRealm sharedRealm) {
        super(sharedRealm);
    }
}
