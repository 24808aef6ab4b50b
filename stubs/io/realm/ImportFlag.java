// Stand-in for Realm (io.realm), written for this build: the flags of a copy into the Realm.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
