// Stand-in for Realm (io.realm), written for this build: the mark of a model class.
package io.realm;

public interface RealmModel {
}
