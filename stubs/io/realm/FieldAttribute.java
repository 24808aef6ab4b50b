// Stand-in for Realm (io.realm), written for this build: the field attributes of a schema change.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
