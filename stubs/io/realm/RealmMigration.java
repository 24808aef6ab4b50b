// Stand-in for Realm (io.realm), written for this build: a step that brings a stored schema up to date.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
